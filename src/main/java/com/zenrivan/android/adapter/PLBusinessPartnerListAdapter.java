/*
 * Fills list rows from BeanQdNew entries: each row shows creation time, title, name and an image,
 * and its top strip gets a background chosen from the entry's expiry flag and type. A row's layout
 * is inflated once and its child views are kept in a holder stored as the view's tag, so a
 * recycled row skips the lookups. Tapping the name opens QDPartnerActivity with that entry's id
 * and name. A static screen-width helper and a generic value binder sit alongside the row code.
 */
package com.zenrivan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.BeanQdNew;
import com.zenrivan.android.ui.ground.QDPartnerActivity;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class PLBusinessPartnerListAdapter extends MBaseAdapter {

    /**
     * Stores the activity and the caller's list itself; getView indexes into this same list by
     * position.
     */
    public PLBusinessPartnerListAdapter(BaseActivity context,List<BeanQdNew> datas){
        this.context =  context;
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final viewHoder v;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_business_partner_list, null);
            TextView name = (TextView) convertView.findViewById(R.id.qd_name);
            TextView title = (TextView) convertView.findViewById(R.id.qd_content);
            TextView date = (TextView) convertView.findViewById(R.id.qd_data);
            ImageView imageUrl = (ImageView) convertView.findViewById(R.id.qd_image);

            RelativeLayout item_top_ll = (RelativeLayout) convertView.findViewById(R.id.item_top_ll);
            v = new viewHoder();
            v.name = name;
            v.item_top_ll = item_top_ll;
            v.content = title;
            v.date = date;
            v.iamgeUrl = imageUrl;
            v.item_top_ll = item_top_ll;
            convertView.setTag(v);
        } else {
            v = (viewHoder) convertView.getTag();
        }
        //将获得的数据绑定在view上
        final BeanQdNew item = (BeanQdNew) datas.get(position);
        ViewUtil.bindView(v.date,item.getCreateDatetimeString());
        ViewUtil.bindView(v.content, item.getTitle());
        ViewUtil.bindView(v.name,item.getName());
        ViewUtil.bindViewLong(v.iamgeUrl, item.getPic1());
        // An expired entry ("1") takes the expired background whatever its type; only unexpired
        // entries reach the type check. For example, type 3 not expired gets item_tp, while type 3
        // expired gets item_ygq.
        if(item.getIsExpired().equals("1")){
            v.item_top_ll.setBackgroundResource(R.drawable.item_ygq);
        }else {
            // Type 1, and any type other than 2 or 3, clears the background with resource 0. This
            // matters because a recycled row may still carry an earlier row's drawable.
            if(item.getType() == 1){
                v.item_top_ll.setBackgroundResource(0);
            }else if(item.getType() == 2){
                v.item_top_ll.setBackgroundResource(R.drawable.item_hd);
            }else if(item.getType() == 3){
                v.item_top_ll.setBackgroundResource(R.drawable.item_tp);
            }else {
                v.item_top_ll.setBackgroundResource(0);
            }

        }
        // The listener is set on every bind, not only at inflation, so a recycled row's name opens
        // the entry it now shows. item is final so the anonymous class can capture it.
        v.name.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, QDPartnerActivity.class);
                Bundle bundle=new Bundle();
                // The entry's id and name travel in the bundle under the keys "cnid" and "qdName".
                bundle.putInt("cnid",  item.getCnId());
                bundle.putString("qdName",  item.getName());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


        return convertView;

    }
    /**
     * Looks up the window service of the given context and returns the default display's width in
     * pixels.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();


        return  display.getWidth();
    }

    /**
     * Binds any value according to the view's type. null becomes an empty string first. An
     * ImageView takes a Drawable, a Bitmap, an Integer resource id or a String. A TextView shows a
     * CharSequence as it is and anything else via toString, so Integer 42 shows "42". Other view
     * types, and ImageView values of other types, are left untouched.
     */
    public void bindValue(Integer position, View v, Object o) {
        if (o == null) {
            o= "";
        }
        if (v instanceof ImageView) {
            ImageView imagev = (ImageView)v;
            if (o instanceof Drawable){
                imagev.setImageDrawable((Drawable)o);
            }else if (o instanceof Bitmap){
                imagev.setImageBitmap((Bitmap)o);
            }else if(o instanceof Integer){
                imagev.setImageResource((Integer)o);
            }else if(o instanceof String){
                ViewUtil.bindViewSquare(v, (String)o);
            }
        }else if(v instanceof TextView){
            if (o instanceof CharSequence) {
                ((TextView) v).setText((CharSequence) o);
            }else{
                ((TextView) v).setText(o.toString());
            }
        }

    }


    /**
     * Holds the child views found at inflation, so rebinding a recycled row needs no findViewById
     * calls.
     */
    class viewHoder {
        TextView cnId,title,name,content,date;
        ImageView iamgeUrl;
        RelativeLayout item_top_ll;
    }
}
