/*
 * Binds appointment list rows. Each row has a square photo with a translucent order-count badge,
 * an avatar, name, price, sex, age, job, height, weight and a short service summary. getView
 * reuses rows through a holder tag, blanks every text field, both images and both click handlers,
 * then fills the row according to the item's isEnabled state. State "1" gets full details plus
 * handlers that open the detail or order screen. States "2" to "4" get only the photo. bindValue
 * is the shared setter that picks the view call that matches the value's type.
 */
package com.zenrivan.android.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.AppointmentList;
import com.zenrivan.android.ui.appointment.AppointmentDetail;
import com.zenrivan.android.ui.appointment.AppointmentSubmitOrder;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.ScreenUtil;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class AppointmentListAdapter extends MBaseAdapter {

    /**
     * One LayoutParams reference shared by every getView call; it holds whichever row's image
     * params were sized last.
     */
    ViewGroup.LayoutParams para;
    /**
     * Screen width in pixels, read once at construction and used as both sides of each photo.
     */
    int screenWidth;

    public AppointmentListAdapter(BaseActivity context,List<AppointmentList> datas){
        this.context = context;
        this.datas = datas;
        screenWidth = ScreenUtil.getScreenWidthPix(context);
    }
    
    /**
     * Returns a recycled or newly inflated row. It is cleared first, so state left by an earlier
     * item cannot show through, and then filled by isEnabled state.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHoder v = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_appointment_list, null);
            final ImageView item_image = (ImageView) convertView.findViewById(R.id.item_image);
            final TextView at_jiedan = (TextView) convertView.findViewById(R.id.at_jiedan);
            ImageView item_header_image = (ImageView) convertView.findViewById(R.id.item_header_image);
            TextView item_username = (TextView) convertView.findViewById(R.id.item_username);
            TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            TextView tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
            TextView tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
            TextView item_age = (TextView) convertView.findViewById(R.id.item_age);
            TextView tv_job = (TextView) convertView.findViewById(R.id.tv_job);
            TextView tv_height = (TextView) convertView.findViewById(R.id.tv_height);
            TextView tv_server_dis = (TextView) convertView.findViewById(R.id.tv_server_dis);
            Button btn_yueta = (Button) convertView.findViewById(R.id.btn_yueta);
            LinearLayout item_appointment = (LinearLayout) convertView.findViewById(R.id.item_appointment);
            v = new viewHoder();
            v.item_image = item_image;
            v.at_jiedan = at_jiedan;
            v.item_header_image = item_header_image;
            v.item_username = item_username;
            v.tv_price = tv_price;
            v.tv_weight = tv_weight;
            v.tv_sex = tv_sex;
            v.item_age = item_age;
            v.tv_job= tv_job;
            v.tv_height = tv_height;
            v.tv_server_dis = tv_server_dis;
            v.btn_yueta=btn_yueta;
            v.item_appointment=item_appointment;

            convertView.setTag(v);
        } else {
            v = (viewHoder) convertView.getTag();
        }

        final AppointmentList item = (AppointmentList) datas.get(position);

        // Alpha 140 of 255 makes the badge background about 55% opaque.
        v.at_jiedan.getBackground().setAlpha(140);

        // Clear what a recycled row may still hold from an earlier item.
        v.item_appointment.setOnClickListener(null);
        v.btn_yueta.setOnClickListener(null);
        v.item_image.setImageDrawable(null);
        v.item_header_image.setImageDrawable(null);
        // Passing null makes bindValue write an empty string, which blanks each label.
        bindValue(position, v.at_jiedan, null);
        bindValue(position, v.item_username, null);
        bindValue(position, v.tv_price, null);
        bindValue(position, v.tv_sex, null);
        bindValue(position, v.item_age, null);
        bindValue(position, v.tv_job, null);
        bindValue(position, v.tv_height, null);
        bindValue(position, v.tv_weight, null);
        bindValue(position, v.tv_server_dis, null);

        // State "0" leaves the row blank with no click handlers. Any value other than "0" to "4",
        // including null, also leaves it blank.
        if("0".equals(item.isEnabled)) {// 不在线
        } else if("1".equals(item.isEnabled)) {// 在线可接单
            // Tapping the row opens AppointmentDetail with the item serialized under "itemData".
            v.item_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, AppointmentDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemData",item);
                    i.putExtras(bundle);
                    context.startActivity(i);
                }
            });
            v.btn_yueta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i;
                // When not logged in, the button opens LoginActivity without the item. When logged
                // in, it opens AppointmentSubmitOrder with the item under "itemData".
                if(!MApplication.islogin){
                    i = new Intent(context, LoginActivity.class);
                }else{
                    i =new Intent(context, AppointmentSubmitOrder.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("itemData",item);
                    i.putExtras(bundle);
                }
                context.startActivity(i);
                }
            });
            // Sets the photo square at full screen width. Only state "1" does this, so rows in
            // states "2" to "4" keep whatever params the view already had.
            para = v.item_image.getLayoutParams();
            para.width = screenWidth;
            para.height = screenWidth;
            v.item_image.setLayoutParams(para);
            // Uses the first picture URL when there is one; otherwise bindViewDynamic handles the
            // item with the default_apply_b drawable.
            if (item.userPic != null && item.userPic.size() > 0) {
                bindValue(position, v.item_image, item.userPic.get(0));
            } else {
                ViewUtil.bindViewDynamic(v.item_image, item, R.drawable.default_apply_b);
            }
            // Wraps the order count in fixed text, so an ordersNum of 5 gives "接单5次".
            bindValue(position, v.at_jiedan, "接单" + item.ordersNum + "次");
            bindValue(position, v.item_header_image, item.face);
            bindValue(position, v.item_username, item.name);
            bindValue(position, v.tv_price, "¥" + item.hourlyWage);

            // "F" and "M" map to the female and male labels; any other code, including null, maps
            // to the undisclosed label.
            if ("F".equals(item.sex)) {
                bindValue(position, v.tv_sex, "女");
            } else if ("M".equals(item.sex)) {
                bindValue(position, v.tv_sex, "男");
            } else {
                bindValue(position, v.tv_sex, "保密");
            }

            bindValue(position, v.item_age, item.age + "岁");
            bindValue(position, v.tv_job, item.occupation);
            bindValue(position, v.tv_height, item.height + "cm");
            bindValue(position, v.tv_weight, item.weight + "kg");

            // More than two entries: the first two are joined with a full-width comma and "..." is
            // added, so [A,B,C] gives "A，B...". Exactly two gives "A，B", and one gives "A". A null
            // or empty list leaves the cleared text.
            String serverContentStr = "";
            if (item.userServerContent != null && item.userServerContent.size() > 0) {
                if (item.userServerContent.size() > 2) {
                    for (int i = 0; i < 2; i++) {
                        serverContentStr = serverContentStr + item.userServerContent.get(i).content;
                        if (i == 1) {
                            serverContentStr = serverContentStr + "...";
                        } else if (i == 0) {
                            serverContentStr = serverContentStr + "，";
                        }
                    }
                } else if (item.userServerContent.size() == 1) {
                    serverContentStr = serverContentStr + item.userServerContent.get(0).content;
                } else if (item.userServerContent.size() == 2) {
                    for (int i = 0; i < 2; i++) {
                        serverContentStr = serverContentStr + item.userServerContent.get(i).content;
                        if (i == 1) {
                            // Appends nothing, so the two-entry case ends without the ellipsis.
                            serverContentStr = serverContentStr + "";
                        } else if (i == 0) {
                            serverContentStr = serverContentStr + "，";
                        }
                    }
                }
                bindValue(position, v.tv_server_dis, serverContentStr);
            }

        } else if("2".equals(item.isEnabled)) {
            // States "2", "3" and "4" bind only the photo, in the same way as state "1", and leave
            // the labels and click handlers cleared.
            if (item.userPic != null && item.userPic.size() > 0) {
                bindValue(position, v.item_image, item.userPic.get(0));
            } else {
                ViewUtil.bindViewDynamic(v.item_image, item, R.drawable.default_apply_b);
            }
        } else if("3".equals(item.isEnabled)) {
            if (item.userPic != null && item.userPic.size() > 0) {
                bindValue(position, v.item_image, item.userPic.get(0));
            } else {
                ViewUtil.bindViewDynamic(v.item_image, item, R.drawable.default_apply_b);
            }
        } else if("4".equals(item.isEnabled)) {
            if (item.userPic != null && item.userPic.size() > 0) {
                bindValue(position, v.item_image, item.userPic.get(0));
            } else {
                ViewUtil.bindViewDynamic(v.item_image, item, R.drawable.default_apply_b);
            }
        }

        return convertView;
    }

    /**
     * 在指定的view上设置value
     */
    public void bindValue(Integer position, View v, Object o) {
        // Null becomes an empty string, so clearing calls reach the view type's String branch
        // instead of being skipped.
        if (o == null) {
            o = "";
        }
        // An ImageView accepts a Drawable, a Bitmap, an Integer resource id or a String URL passed
        // to bindViewSquare. A TextView takes a CharSequence directly and any other object through
        // toString. Other view and value pairs are left unchanged.
        if (v instanceof ImageView) {
            ImageView imagev = (ImageView) v;
            if (o instanceof Drawable) {
                imagev.setImageDrawable((Drawable) o);
            } else if (o instanceof Bitmap) {
                imagev.setImageBitmap((Bitmap) o);
            } else if (o instanceof Integer) {
                imagev.setImageResource((Integer) o);
            } else if (o instanceof String) {
                ViewUtil.bindViewSquare(v, (String) o);
            }

        } else if (v instanceof TextView) {
            if (o instanceof CharSequence) {
                ((TextView)v).setText((CharSequence)o);
            } else {
                ((TextView)v).setText(o.toString());
            }
        }
    }

    /**
     * Caches the row's views on its tag so findViewById runs only when a row is first inflated.
     */
    class viewHoder
    {
        ImageView item_image;
        TextView at_jiedan;
        ImageView item_header_image;
        TextView item_username;
        TextView tv_price;
        TextView tv_weight;
        TextView tv_sex;
        TextView item_age;
        TextView tv_job;
        TextView tv_height;
        TextView tv_server_dis;
        /**
         * Typed as TextView; the Button stored here extends TextView, so the click-listener calls
         * in getView work on it.
         */
        TextView btn_yueta;
        LinearLayout item_appointment;
    }

}
