/*
 * Feeds an ExpandableListView with comments as groups and their replies as children, binding each
 * row through a view holder kept in the row's tag. Taps on like, dislike, report and the
 * reply-count line all go to one OnCommentClickListener as a button code plus the comment id and
 * its status string, and the caller decides what to do. Each comment bean's reply-unfold flag
 * decides whether its replies show in full or only as the first reply plus a count line. The add
 * methods change the same list the caller passed in, then call notifyDataSetChanged so the list
 * redraws.
 */
package com.bratarex.lochness.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.myandroidlibrary.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.CommentDetailBean;
import com.bratarex.lochness.basedata.ReplyDetailBean;
import com.bratarex.lochness.util.OnCommentClickListener;

import java.util.ArrayList;
import java.util.List;

public class CommentExpandAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<CommentDetailBean> commentBeanList;
    private List<ReplyDetailBean> replyBeanList;
    private static final String TAG = "CommentExpandAdapter";
    /**
     * These codes are passed as the first argument to OnCommentClickListener.onClick, so a single
     * listener can tell the buttons apart.
     */
    public static final int BUTTON_GOOD = 0; //点赞
    public static final int BUTTON_BAD = 1; //点踩
    public static final int BUTTON_INFORM = 2; //举报
    public static final int BUTTON_REPLY_UNFOLD = 3;  //展开
    private OnCommentClickListener mOnButtonClickListener;
    private int  pageIndex = 1;
    boolean isLike = false;
    private View mView;

    /**
     * Keeps the caller's list itself, not a copy, so changes made by either side are seen by the
     * adapter. The list must not be null, because getGroupCount reads its size.
     */
    public CommentExpandAdapter(Context context, List<CommentDetailBean> commentBeans) {
        super();
        mContext = context;
        this.commentBeanList = commentBeans;
    }

    public void setOnButtonClickListener(OnCommentClickListener onButtonClickListener){
        mOnButtonClickListener = onButtonClickListener;
    }

    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null reply list counts as no children. Otherwise every reply is a child even when the
        // group is folded, and getChildView hides the extra rows instead of leaving them out of
        // the count.
        List<ReplyDetailBean> list = commentBeanList.get(groupPosition).getReplyList();
        if (list == null){
            return 0;
        }
        return commentBeanList.get(groupPosition).getReplyList().size() > 0 ? commentBeanList.get(groupPosition).getReplyList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return commentBeanList.get(groupPosition).getReplyList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The ids are the positions themselves, and getChildId combines the group and child
        // positions with the base class helper.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private class GroupHolder {
        private CircleImageView logo;
        private TextView tv_content; //评论内容
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_good; //点赞
        private TextView tv_bad; //点踩
        private TextView tv_inform; //举报

        public GroupHolder(View view) {
            logo = view.findViewById(R.id.comment_item_logo);
            tv_content = view.findViewById(R.id.comment_item_content);
            tv_name = view.findViewById(R.id.comment_item_userName);
            tv_time = view.findViewById(R.id.comment_item_time);
            tv_good = view.findViewById(R.id.tv_good);
            tv_bad = view.findViewById(R.id.tv_bad);
            tv_inform = view.findViewById(R.id.tv_inform);
        }
    }

    private class ChildHolder {
        private LinearLayout ll_reply_item;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_reply_count;
        public ChildHolder(View view) {
            ll_reply_item = view.findViewById(R.id.ll_reply_item);
            tv_name = view.findViewById(R.id.reply_item_user);
            tv_content = view.findViewById(R.id.reply_item_content);
            tv_reply_count = view.findViewById(R.id.tv_reply_count);
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupHolder groupHolder;
        final CommentDetailBean detailBean;
        // Rows are recycled. A new row gets a new holder stored in its tag, and a reused row gets
        // its holder back. Every field is then bound again, so no data from the row's previous
        // comment remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        detailBean = commentBeanList.get(groupPosition);
        // Glide shows the default avatar while the user's logo loads, crops the image to fill the
        // view and skips the load animation.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.icon_default_avatar);
        options.centerCrop();
        options.dontAnimate();
        Glide.with(mContext).load(detailBean.getUserLogo())
                .apply(options)
                .into(groupHolder.logo);
        groupHolder.tv_name.setText(detailBean.getCommentsNickName());
        groupHolder.tv_time.setText(detailBean.getCreateDate());
        groupHolder.tv_content.setText(detailBean.getCommentsContent());
        groupHolder.tv_good.setText(detailBean.getLikeNumber());
        groupHolder.tv_bad.setText(detailBean.getStepNumber());

        // The status string picks the icon pair. "1" or "3" gives icon_good1 with icon_bad2, "2"
        // or "4" gives icon_good2 with icon_bad1, and any other value, null included, gives
        // icon_good2 with icon_bad2. Each branch sets both icons, because a recycled row still
        // holds the icons of the comment it showed last.
        if ("1".equals(detailBean.getDoStutas()) || "3".equals(detailBean.getDoStutas())){
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_good1);
            groupHolder.tv_good.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_bad2);
            groupHolder.tv_bad.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }else if("2".equals(detailBean.getDoStutas()) || "4".equals(detailBean.getDoStutas())){
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_good2);
            groupHolder.tv_good.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_bad1);
            groupHolder.tv_bad.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }else{
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_good2);
            groupHolder.tv_good.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_bad2);
            groupHolder.tv_bad.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        //点赞监听
        groupHolder.tv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null){
                    mOnButtonClickListener.onClick(BUTTON_GOOD, detailBean.getCommentsId(), detailBean.getDoStutas());
                }
            }
        });
        //点踩监听
        groupHolder.tv_bad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null){
                    mOnButtonClickListener.onClick(BUTTON_BAD, detailBean.getCommentsId(), detailBean.getDoStutas());
                }
            }
        });
        //举报监听
        groupHolder.tv_inform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null){
                    mOnButtonClickListener.onClick(BUTTON_INFORM, detailBean.getCommentsId(), detailBean.getDoStutas());
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_item_layout, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Child 0 always shows as a reply. When the group is folded, child 1 becomes the count
        // line and later children are hidden; when it is unfolded, every child shows its reply.
        // For example, three folded replies give reply 0, then "共3条回复>", then a hidden row. Every
        // branch sets the visibility of both the reply row and the count line, since a recycled
        // view can arrive in either state.
        if (childPosition != 0){
            //没打开回复的情况
            if(!commentBeanList.get(groupPosition).isReplyUnfold()){
                if (childPosition == 1){
                    //第二项显示回复总数
                    holder.ll_reply_item.setVisibility(View.GONE);
                    holder.tv_reply_count.setVisibility(View.VISIBLE);
                    holder.tv_reply_count.setText("共" + commentBeanList.get(groupPosition).getReplyList().size() + "条回复>");
                    //展开回复
                    holder.tv_reply_count.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnButtonClickListener != null) {
                                mOnButtonClickListener.onClick(BUTTON_REPLY_UNFOLD, commentBeanList.get(groupPosition).getCommentsId(), commentBeanList.get(groupPosition).getDoStutas());
                            }
                        }
                    });
                }else {
                    //其余项隐藏
                    holder.ll_reply_item.setVisibility(View.GONE);
                    holder.tv_reply_count.setVisibility(View.GONE);
                }
            }else {
                holder.ll_reply_item.setVisibility(View.VISIBLE);
                //展开了,就显示所有回复
                //给回复的名称赋值
                ReplyDetailBean replyDetailBean = commentBeanList.get(groupPosition).getReplyList().get(childPosition);
                String replyNickName = replyDetailBean.getNickName();
                // A null or empty nickname falls back to the placeholder name. In both cases a
                // colon is added before the content.
                if (!TextUtils.isEmpty(replyNickName)){
                    holder.tv_name.setText(replyNickName + ":");
                }else {
                    holder.tv_name.setText("无名" + ":");
                }
                holder.tv_content.setText(replyDetailBean.getContent());

                holder.tv_reply_count.setVisibility(View.GONE);
            }
        }else {
            holder.ll_reply_item.setVisibility(View.VISIBLE);
            //给回复的名称赋值
            ReplyDetailBean replyDetailBean = commentBeanList.get(groupPosition).getReplyList().get(childPosition);
            String replyNickName = replyDetailBean.getNickName();
            if (!TextUtils.isEmpty(replyNickName)){
                holder.tv_name.setText(replyNickName + ":");
            }else {
                holder.tv_name.setText("无名" + ":");
            }
            holder.tv_content.setText(replyDetailBean.getContent());
            holder.tv_reply_count.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 在评论列表中添加评论数据
     */
    public void addTheCommentData(CommentDetailBean commentDetailBean){
        // A null bean is rejected with IllegalArgumentException instead of being stored, because
        // getGroupView would fail when it reads fields from a null bean.
        if (commentDetailBean == null){
            throw new IllegalArgumentException("评论数据为空!");
        }
        commentBeanList.add(commentDetailBean);
        notifyDataSetChanged();
    }

    /**
     * 在回复列表中添加回复数据
     */
    public void addTheReplyData(ReplyDetailBean replyDetailBean, int groupPosition){
        if (replyDetailBean == null){
            throw new IllegalArgumentException("回复数据为空!");
        }
        Log.e(TAG, "addTheReplyData: >>>>该刷新回复列表了:" + replyDetailBean.toString() );
        //如果此评论的回复不为空,则添加数据;
        if (commentBeanList.get(groupPosition).getReplyList() != null){
            commentBeanList.get(groupPosition).getReplyList().add(replyDetailBean);
        }else {
            List<ReplyDetailBean> beanList = new ArrayList<>();
            beanList.add(replyDetailBean);
            commentBeanList.get(groupPosition).setReplyList(beanList);
        }
        notifyDataSetChanged();
    }


    /**
     * Replaces a comment's replies. An existing list is cleared and refilled in place, so anything
     * else holding that list sees the new contents. When the comment has no list, it takes the
     * given list as it is.
     */
    private void addReplyList(List<ReplyDetailBean> replyBeanList, int groupPosition){
        //如果此评论的回复不为空,则清除原有数据
        if (commentBeanList.get(groupPosition).getReplyList() != null){
            commentBeanList.get(groupPosition).getReplyList().clear();
            commentBeanList.get(groupPosition).getReplyList().addAll(replyBeanList);
        }else {
            commentBeanList.get(groupPosition).setReplyList(replyBeanList);
        }
        notifyDataSetChanged();
    }

}
