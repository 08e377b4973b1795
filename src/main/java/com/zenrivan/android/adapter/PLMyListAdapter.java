/*
 * Fills list rows from PLListBean entries; each row shows age, introduction, a club price, a
 * practice price and a square face image. A row's views are inflated once and cached in a holder
 * kept in the view's tag, so scrolling reuses them. A generic binder maps any value onto an image
 * or text view by its runtime type.
 */
package com.zenrivan.android.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivan.android.R;
import com.zenrivan.android.bean.PLListBean;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class PLMyListAdapter extends MBaseAdapter {

    /**
     * Keeps the caller's list itself rather than a copy made here; getView reads rows from it by
     * position.
     */
    public PLMyListAdapter(BaseActivity context,List<PLListBean> datas){
        this.context =  context;
        this.datas = datas;
    }

    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final viewHoder v;
        // Inflation and view lookup happen only for a brand-new row. A recycled row brings its
        // holder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_find_pl, null);
            TextView age = (TextView) convertView.findViewById(R.id.age);

            TextView pl_introduce_list = (TextView) convertView.findViewById(R.id.pl_introduce_list);
            TextView price = (TextView) convertView.findViewById(R.id.price);
            TextView practice_price = (TextView) convertView.findViewById(R.id.practice_price);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);

            v = new viewHoder();
            v.age = age;
            v.pl_introduce_list = pl_introduce_list;
            v.image = image;
            v.price = price;
            v.practice_price = practice_price;

            convertView.setTag(v);
        } else {
            v = (viewHoder) convertView.getTag();
        }
        //将获得的数据绑定在view上
        PLListBean item = (PLListBean) datas.get(position);
        ViewUtil.bindView(v.age,item.getAge());
        ViewUtil.bindView(v.pl_introduce_list, item.getIntro());
        ViewUtil.bindView(v.price,item.getClubprice());
        ViewUtil.bindView(v.practice_price, item.getPracticeprice());
        ViewUtil.bindViewSquare(v.image, item.getFace());




        return convertView;

    }

    /**
     * Uses the same type dispatch as the other list adapters. null turns into an empty string.
     * Image views accept a Drawable, a Bitmap, a resource id, or a String passed to the square
     * binder. Text views get a CharSequence directly and anything else via toString, e.g. Double
     * 3.5 shows "3.5".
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
     * Caches the row's child views; the holder stays on the row as its tag for as long as the row
     * is recycled.
     */
    class viewHoder {
        ImageView sex,image;
        TextView age,price,practice_price,pl_introduce_list;
    }


}
