/*
 * Shows the comments for one article and lets the user reply, keeping the reply box above the soft
 * keyboard. onCreate reads the article id. initData then fetches the review list through
 * MyHttpRequst and copies it into the shared list that MyCommentAdapter renders. The adapter draws
 * each comment with its replies; when a reply icon is tapped, it opens the input bar and records
 * parentId. The send button checks login and non-empty text before submitComment posts the review
 * and reloads. Pull-to-refresh fetches the list again, and any scroll-state change hides the input
 * bar.
 */
package obdevex.com.cn.knowwater.activity;

import obdevex.com.cn.knowwater.constant.Constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.bean.AddComment;
import obdevex.com.cn.knowwater.bean.CommentJBean;
import obdevex.com.cn.knowwater.bean.HttpResult;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.commonUtils.KeyBordUtils;
import obdevex.com.cn.knowwater.commonUtils.TimeUtils;
import obdevex.com.cn.knowwater.myview.XListView;
import obdevex.com.cn.knowwater.net.MyHttpRequst;

public class CommentActivity extends BaseActivity  {


    @InjectView(R.id.lv_comment)
    XListView lvComment;
    @InjectView(R.id.iv_zanwu)
    TextView ivZanwu;
    @InjectView(R.id.comment_et)
    EditText commentEt;
    @InjectView(R.id.btn_send)
    Button btnSend;
    @InjectView(R.id.input_layer)
    LinearLayout inputLayer;

    /**
     * The adapter holds this same instance, so clearing and refilling it here and then calling
     * notifyDataSetChanged updates the rows without building a new adapter.
     */
    private List<CommentJBean.DataBean.ContentBean> list = new ArrayList<>();
    private String articalID;
    /**
     * Id of the comment the next submission replies to. It is set only when a reply icon is
     * tapped, and it is sent in the parentId query parameter.
     */
    private String parentId;
    /**
     * Stays null until the first non-empty load or refresh; onRefresh uses that to choose between
     * building the adapter and notifying it.
     */
    private MyCommentAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.inject(this);
        // articalID must be read before initData, because the review-list URL is built from it.
        Intent intent = getIntent();
        if (intent != null) {
            articalID = intent.getStringExtra("articalID");
        }
        initData();
        initStateBar();
        initTitleBar("返回", "评论");


        // Only pull-down refresh is used; with load-more off, onLoadMore is left empty.
        lvComment.setPullLoadEnable(false);//不允许上拉
        lvComment.setXListViewListener(mXlitviewListener);

        lvComment.setOnScrollListener(mScrollListener);

    }

    private void initData() {
        // The body is checked for the substrings success or failure before parsing; any other
        // body, or a failed request, produces no feedback.
        String url = " http://" + Constant.SERVER_IP + ":9832/app/rest/app/article/reviewList/" + articalID;
        new MyHttpRequst(url) {
            @Override
            public void resultComing(HttpResult re) {
                if (re.isSuccess()) {
                    if (re.getResult().contains("success")) {
                        try {

                            CommentJBean commentBean = gson.fromJson(re.getResult(), CommentJBean.class);
                            final List<CommentJBean.DataBean.ContentBean> content = commentBean.getData().getContent();
                            // An empty content list leaves the list without an adapter and shows
                            // the empty-state text; a later refresh builds the adapter.
                            if (content != null && content.size() > 0) {
                                inputLayer.setVisibility(View.VISIBLE);
                                ivZanwu.setVisibility(View.GONE);

                                // The list is replaced rather than appended to, so reloading after
                                // a submitted comment does not duplicate entries.
                                list.clear();
                                list.addAll(content);
                                // A new adapter is built on every load, and its constructor hides
                                // the input layer again after the line above made it visible.
                                initListView();

                            } else {
                                ComUtils.showToast(CommentActivity.this, "暂无数据");
                                refreshTime();
                                ivZanwu.setVisibility(View.VISIBLE);

                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ComUtils.showToast(CommentActivity.this, "服务器返回异常");
                        }
                    } else if (re.getResult().contains("failure")) {
                        ComUtils.showToast(CommentActivity.this, "数据加载失败");
                    }
                }
            }
        };
    }

    private void initListView() {
        refreshTime();
        adapter = new MyCommentAdapter(this, lvComment, list);
        lvComment.setAdapter(adapter);
    }

    @OnClick(R.id.btn_send)
    public void onClick(View view) {
        // Sending requires the stored login flag; without it nothing is sent.
        boolean login = ComUtils.getBoolean(this, "isLogin");
        if(!login){
            ComUtils.showToast(this, "请先登录");
        }else{
            // The text is trimmed, so input of only spaces or newlines counts as empty.
            String content = commentEt.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ComUtils.showToast(this, "评论内容不能为空");
            } else {
                submitComment(content);
            }
        }
    }


    private void submitComment(String content) {
        String usrID = ComUtils.getString(this, "userId");
        String sessionID = ComUtils.getString(this, "sessionValue");
        // 评论内容编码后再拼入请求参数
        String encodedContent;
        try {
            // Encoding stops spaces, ampersands and non-ASCII text in the comment from breaking
            // the query string; for example, "a&b" becomes "a%26b".
            encodedContent = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the raw text is not
            // expected to run.
            encodedContent = content;
        }
        // userId and sessionId come from stored values; parentId carries the comment chosen
        // through a reply icon.
        String netIp = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/addReview?articleId=" + articalID + "&userId=" + usrID + "&sessionId=" + sessionID + "&content=" + encodedContent + "&parentId=" + parentId;
        new MyHttpRequst(netIp) {
            @Override
            public void resultComing(HttpResult re) {
                if (re.isSuccess()) {
                    try {
                        AddComment addComment = gson.fromJson(re.getResult(), AddComment.class);
                        // Only a type of exactly "success" counts; with any other type, the input
                        // text and keyboard are left as they are.
                        if ("success".equals(addComment.getType())) {
                            ComUtils.showToast(CommentActivity.this, "回复评论成功");
                            commentEt.setText("");//发送之后清空输入框
                            // Reloading rebuilds the list so the new comment appears in it.
                            initData();
                            KeyBordUtils.closeSoftKeyboard(CommentActivity.this);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ComUtils.showToast(CommentActivity.this, "服务器异常");
                    }
                }
            }
        };
    }

    /**
     * 刷新时间
     */
    private void refreshTime() {
        // XListView displays this string as the last refresh time.
        String time = TimeUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        lvComment.setRefreshTime(time);
    }




    /**
     * Appends one TextView per reply to container, showing the replier's nickname, a label and the
     * reply text. For the nick "Tom", the prefix is " Tom 评论：". The size span covers indices 0 to
     * 4 exclusive, which is the leading space and the name; the color span covers 1 to 4, the name
     * alone.
     */
    private void addReplyView(List<CommentJBean.DataBean.ContentBean> replylist, FlexboxLayout container) {
        // All reply views share one params object. The margins are converted from dp, so the
        // spacing matches across screen densities.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(ComUtils.dip2px(this, 16), ComUtils.dip2px(this, 10), 0, 0);
        for (int x = 0; x < replylist.size(); x++) {
            // The nickname is reset on each iteration, so a reply without a member name falls back
            // to the placeholder instead of keeping the previous replier's name.
            String nick = "暂无昵称";
            CommentJBean.DataBean.ContentBean contentBean = replylist.get(x);
            String content = contentBean.getContent();
            contentBean.getModifyDate();
            if (!TextUtils.isEmpty(contentBean.getMemberName())) {
                nick = contentBean.getMemberName();
            }
            SpannableStringBuilder text= new SpannableStringBuilder();
            SpannableString nicks=new SpannableString(" "+nick + " 评论：");
            nicks.setSpan(new RelativeSizeSpan(1.3f), 0, nick.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
            nicks.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.statebar)), 1, nick.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前景色
            SpannableString contents=new SpannableString(content);
            contents.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前景色
            text.append(nicks);
            // The trailing newline leaves a blank line below each reply.
            text.append(contents).append("\n");
            TextView tv = new TextView(this);
            tv.setText(text);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            container.addView(tv);
        }
    }


    /**
     * Any change in scroll state, including the start of a drag, clears the draft, hides the input
     * bar and closes the keyboard. The bar then shows again only after a reply icon is tapped or a
     * load with content.
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //键盘隐藏
            commentEt.setText("");
            inputLayer.setVisibility(View.GONE);
            KeyBordUtils.closeSoftKeyboard(CommentActivity.this);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    /**
     * Renders each top-level comment, shows and hides the input bar, and remembers the tapped row
     * so the list can scroll when the keyboard shrinks the view. The reply icon's click handler
     * writes clickbottom and the resize listener reads it, so the tap has to come before the
     * keyboard opens.
     */
    class MyCommentAdapter extends BaseAdapter {
        private int offset = 0;
        private int clickbottom = 0;
        private int clickItemHeight;
        private int newH = 0;
        private int clikcPosition = -1;
        private LinearLayout commentLayer;

        private Context mContext;
        private XListView mlistView;
        private List<CommentJBean.DataBean.ContentBean> datas;

        public MyCommentAdapter() {
        }

        public MyCommentAdapter(Context context, XListView listView, List<CommentJBean.DataBean.ContentBean> list) {
            mContext = context;
            mlistView = listView;
            datas = list;

            initInputBar();
            // A drop in height means the keyboard opened. offset moves the tapped row's bottom to
            // just above the input bar. With oldh 1000, h 600, a bar height of 100 and clickbottom
            // 700, offset is (400 + 100) - 300 = 200, so the row's bottom lands at 500, the top of
            // the bar.
            mlistView.setmListener(new XListView.OnResizeListener() {
                @Override
                public void OnResize(int w, int h, int oldw, int oldh) {
                    //如果键盘弹出
                    if (oldh > h) {
                        offset = (oldh - h + commentLayer.getHeight()) - (oldh-clickbottom);
                        newH = h;
                        // The scroll is posted with a 20 ms delay instead of running inside the
                        // resize callback, so it runs on a later pass of the message loop.
                        mlistView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mlistView.scrollListBy(offset);
                            }
                        }, 20);
                    }
                }
            });
        }

        private void initInputBar() {
            // The bar is looked up in the hosting activity, so mContext must be an Activity whose
            // layout contains input_layer.
            commentLayer = (LinearLayout) ((Activity) mContext).findViewById(R.id.input_layer);
            commentLayer.setVisibility(View.GONE);
        }

        private void showInputBar() {

            commentLayer.setVisibility(View.VISIBLE);
            EditText comment_et = (EditText) commentLayer.findViewById(R.id.comment_et);
            //呼出软键盘
            KeyBordUtils.openSoftKeyboard(comment_et);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            clikcPosition = position;
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
                holder = new ViewHolder();
                holder.container = (FlexboxLayout) convertView.findViewById(R.id.comment_container);
                holder.memberImage = (ImageView) convertView.findViewById(R.id.iv_memberImage);
                holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nickName);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_commentContent);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_commentTime);
                holder.ivAddcomment = (ImageView) convertView.findViewById(R.id.iv_addComment);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CommentJBean.DataBean.ContentBean contentBean = datas.get(position);
            List<CommentJBean.DataBean.ContentBean> replyReview = contentBean.getReplyReview();
            // A recycled row still holds the previous comment's reply views, so the container is
            // emptied before the replies are rebuilt.
            holder.container.removeAllViews();
            if (replyReview.size() > 0) {
                addReplyView(replyReview, holder.container);
            }
            holder.tvTime.setText(contentBean.getModifyDate());
            holder.tvContent.setText(contentBean.getContent());
            if (!TextUtils.isEmpty(contentBean.getMemberName())) {
                holder.tvNickName.setText(contentBean.getMemberName());
            }
            if (contentBean.getMemberImage() != null) {
                String icon = contentBean.getMemberImage();
                // A trailing dot is stripped from the image path before it is appended to the
                // server's /app/ base; for example, "img/a.png." becomes "img/a.png".
                if(icon.endsWith(".")) {
                    icon=icon.substring(0,icon.length()-1);
                }
                Glide.with(mContext).load("http://" + Constant.SERVER_IP + ":9832/app/" + icon).into(holder.memberImage);
            }

            //回复图片点击事件
            holder.ivAddcomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputBar();
                    // The row is found among the list's current children by subtracting the first
                    // visible position; its bottom is saved for the resize listener's offset.
                    clickbottom=mlistView.getChildAt(position - mlistView.getFirstVisiblePosition()).getBottom();
                    clickItemHeight=mlistView.getChildAt(position - mlistView.getFirstVisiblePosition()).getHeight();
                    // Storing the tapped comment's id makes the next sent comment a reply to it.
                    parentId = "" + contentBean.getId();
                }

            });
            return convertView;
        }


        class ViewHolder {
            public FlexboxLayout container;
            public ImageView memberImage;
            public TextView tvNickName;
            public TextView tvContent;
            public TextView tvTime;
            public ImageView ivAddcomment;
        }
    }

    /**
     * Fetches the full review list again. If the count is unchanged, nothing new is assumed;
     * otherwise the shared list is replaced, and the adapter is either built for the first time or
     * notified. Each branch ends by stopping the refresh indicator.
     */
    private XListView.IXListViewListener mXlitviewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            String mUrl = " http://" + Constant.SERVER_IP + ":9832/app/rest/app/article/reviewList/" + articalID;
            new MyHttpRequst(mUrl) {
                @Override
                public void resultComing(HttpResult re) {
                    if (re.isSuccess() && re.getResult().contains("success")) {
                        CommentJBean commentBean = gson.fromJson(re.getResult(), CommentJBean.class);
                        // For example, if 5 comments are shown and 5 are returned, this counts as
                        // no new comments, even when their contents differ.
                        if (commentBean.getData().getContent().size() == list.size()) {
                            ComUtils.showToast(CommentActivity.this, "暂无更多评论");
                            lvComment.stopRefresh();
                            refreshTime();
                        } else {
                            list.clear();
                            list.addAll(0, commentBean.getData().getContent());
                            if (adapter == null) {//首次加载时没有评论，列表还没有adapter
                                initListView();
                                ivZanwu.setVisibility(View.GONE);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            lvComment.stopRefresh();

                        }
                    } else {
                        lvComment.stopRefresh();
                        ComUtils.showToast(CommentActivity.this, "数据加载失败");
                    }

                }
            };
        }

        @Override
        public void onLoadMore() {

        }
    };



}
