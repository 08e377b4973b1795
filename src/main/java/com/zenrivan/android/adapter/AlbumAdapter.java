/*
 * Shows album thumbnails, three to a screen width. Each new row inflates item_album and sizes its
 * image as a square, keeping the image in a holder tag so recycled rows skip the lookup and
 * sizing. Every call binds the album's small picture URL.
 */
package com.zenrivan.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Album;
import com.zenrivan.android.util.ScreenUtil;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.util.ViewUtil;

public class AlbumAdapter extends MBaseAdapter{
    public AlbumAdapter(BaseActivity context,List<Album> datas){
        this.context = context;
        this.datas = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        viewHoder v=null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album,null);
            ImageView image = (ImageView)convertView.findViewById(R.id.image);

            // Screen width minus 10dp of padding on each side. For example, a 1080px screen at
            // density 3 gives 1080 - 30*2 = 1020px.
            int availableWidth = ScreenUtil.getScreenWidthPix(context) - AbViewUtil.dip2px(context, 10) * 2;

            // Integer division, so 1020 / 3 gives each square 340px and any remainder pixels are
            // dropped.
            int width = availableWidth / 3;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);

            image.setLayoutParams(params);

            v = new viewHoder();
            v.image = image;
            convertView.setTag(v);
        }else {
            v=(viewHoder)convertView.getTag();
        }

        Album item = (Album) datas.get(position);

        ViewUtil.bindView(v.image, item.getPictureSUrl());

        return convertView;
    }
    class viewHoder
    {
        ImageView image;
    }
}
