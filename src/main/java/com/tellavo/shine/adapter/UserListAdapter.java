/*
 * Lists SameBegValueBean users with a picture, name and follow label, and starts OtherUserActivity
 * when a picture is tapped. The follow label is hidden on the signed-in user's own row and
 * otherwise reads getIs_follow_him as a String. A tap on the label is routed to the parent
 * AdapterView's item click with the row position. Since getItem and getItemId return null and 0,
 * that listener has to work from the position and the list.
 */
package com.tellavo.shine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellavo.shine.R;
import com.tellavo.shine.activity.OtherUserActivity;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.network.bean.SameBegValueBean;
import com.tellavo.shine.view.BrandTextView;

import java.util.List;

/**
 *
 * Class Name: UserListAdapter <br>
 * Function: 用户列表 <br>
 *
 */
public class UserListAdapter extends BaseAdapter {

    private Context context;
    private List<SameBegValueBean> list;
    private LayoutInflater inflater;

    public UserListAdapter(Context context, List<SameBegValueBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Redraws after the caller changes the shared list, which the adapter keeps by reference.
     */
    public void onRefresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so the row's data has to be read from the list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, which is also the id passed to performItemClick below.
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_user_list, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (BrandTextView) view.findViewById(R.id.tv_name);
            holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            holder.tv_gz = (BrandTextView) view.findViewById(R.id.tv_gz);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A picture is loaded only when the list is non-null and non-empty; otherwise iv_pic is
        // given the loader's empty-uri image.
        if (list.get(position).getPic() != null && list.get(position).getPic().size() > 0) {
            showDetails(list.get(position).getPic().get(0), holder.iv_pic);
        } else {
            showDetails(null, holder.iv_pic);
        }
        holder.tv_name.setText(list.get(position).getUsername());
        if (list.get(position).getId().equals(Constants.UserData.id + "")) {
            holder.tv_gz.setVisibility(View.GONE);
        } else {
            holder.tv_gz.setVisibility(View.VISIBLE);
        }
        // A null flag leaves the label untouched, so a recycled row keeps the text set for an
        // earlier item.
        if (list.get(position).getIs_follow_him() != null) {
            // Only the exact string "0" gives the follow label; any other non-null value gives the
            // unfollow label.
            if (list.get(position).getIs_follow_him().equals("0")) {//没关注
                holder.tv_gz.setText("+ 关注");
            } else {//关注了
                holder.tv_gz.setText("取消关注");
            }
        }

        // A tap on the follow button runs the list's row tap, which gives the button its follow
        // listener, and then that listener, so one tap follows or unfollows.
        holder.tv_gz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterView<?>) parent).performItemClick(v, position, 0);
                v.performClick();
            }
        });
        // Unlike the label, the picture opens OtherUserActivity even on the signed-in user's own
        // row; the id is made a String with + "" before it is put under "userId".
        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, OtherUserActivity.class);
                intent.putExtra("userId", list.get(position).getId() + "");
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Loads with ConstantsTool.options and no loading listener.
     */
    private void showDetails(String imageAdd, ImageView view) {
        ImageLoader.getInstance().displayImage(imageAdd, view, ConstantsTool.options);
    }


    static class ViewHolder {
        BrandTextView tv_name;
        BrandTextView tv_gz;
        ImageView iv_pic;
    }

}
