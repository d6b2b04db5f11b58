/*
 * Lists the comments the signed-in user has written and lets them delete a comment or open its
 * article. onResume reads the stored session and userId and reloads the list over HTTP each time
 * the screen comes to the front, replacing the shared list and building a new adapter. Each row's
 * delete icon opens a confirmation dialog. Confirming sends the delete request and removes the row
 * locally at once, without waiting for the server's answer. Tapping a row opens ArticalActivity
 * with that comment's article id.
 */
package obdevex.com.cn.knowwater.activity;

import obdevex.com.cn.knowwater.constant.Constant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.adapter.CommonAdapter;
import obdevex.com.cn.knowwater.adapter.ViewHolder;
import obdevex.com.cn.knowwater.bean.HttpResult;
import obdevex.com.cn.knowwater.bean.ReView;
import obdevex.com.cn.knowwater.bean.ReplyComment;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.myview.IOSDialog;
import obdevex.com.cn.knowwater.myview.XListView;
import obdevex.com.cn.knowwater.net.MyHttpRequst;

public class MyCommentActivity extends BaseActivity {

    @InjectView(R.id.pb_MyComment)
    ContentLoadingProgressBar pbMyComment;
    @InjectView(R.id.ivZanwu)
    TextView ivZanwu;
    @InjectView(R.id.lv_myComment)
    XListView lvMyComment;
    private String session;
    private String userId;
    private String netComment;
    /**
     * Shared with the adapter; it is cleared and refilled on each non-empty load and shrunk by
     * confirmed deletes.
     */
    private List<ReplyComment> list = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment);
        ButterKnife.inject(this);
        lvMyComment.setPullLoadEnable(false);
        lvMyComment.setPullRefreshEnable(false);
        initStateBar();
        initTitleBar("返回", "我的评论");
    }

    @Override
    public void onResume() {
        super.onResume();
        session = ComUtils.getString(this, "sessionValue");
        userId = ComUtils.getString(this, "userId");
        loadMyComment();
    }

    private void loadMyComment() {
        netComment = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/myReview/new?userId=" +
                userId + "&sessionId=" + session;
        new MyHttpRequst(netComment) {

            @Override
            public void resultComing(HttpResult re) {
                if (re.isSuccess()) {
                    try {
                        ReView reView = gson.fromJson(re.getResult(), ReView.class);
                        // A parsed reply whose type is not "success" hides the progress bar and
                        // shows the server's own content text as a toast.
                        if ("success".equals(reView.getType())) {
                            // When content is null, the progress bar stays visible and nothing
                            // else changes.
                            if (reView.getData().getContent() != null) {
                                pbMyComment.setVisibility(View.INVISIBLE);
                                // An empty result shows the empty-state text but leaves any
                                // previously loaded rows in the list and the adapter.
                                if (reView.getData().getContent().size() > 0) {
                                    list.clear();
                                    list.addAll(reView.getData().getContent());
                                    // Each successful load creates a fresh adapter over the same
                                    // list instead of notifying the existing one.
                                    initListView();
                                } else {
                                    ivZanwu.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            pbMyComment.setVisibility(View.INVISIBLE);
                            ComUtils.showToast(MyCommentActivity.this, reView.getContent());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ComUtils.showToast(MyCommentActivity.this, "服务器返回异常");
                        if (pbMyComment.getVisibility() == View.VISIBLE) {
                            pbMyComment.setVisibility(View.INVISIBLE);
                        }
                        ivZanwu.setVisibility(View.VISIBLE);
                    }

                }
            }
        };
    }

    private void initListView() {
        adapter = new MyAdapter(this, list, R.layout.item_my_comment);
        lvMyComment.setAdapter(adapter);
    }

    private void goToArticalActivity(int articleId) {
        Intent intent = new Intent();
        // The int id is passed as a string extra under "articalid", the same key MyCollectActivity
        // uses.
        intent.putExtra("articalid", articleId + "");
        intent.setClass(MyCommentActivity.this, ArticalActivity.class);
        startActivity(intent);
    }

    class MyAdapter extends CommonAdapter<ReplyComment> {

        public MyAdapter(Context context, List<ReplyComment> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, final ReplyComment item) {
            helper.setText(R.id.tv_miniTitle, item.getArticleTitle());
            helper.setImageByUrl(R.id.iv_miniImage, item.getArtileImage());
            helper.setText(R.id.tv_miniTime, item.getModifyDate());
            helper.setText(R.id.tv_miniContent, item.getContent());
            // A null member name falls back to the placeholder nickname.
            helper.setText(R.id.tv_miniName, item.getMemberName() == null ? "暂无昵称" : item
                    .getMemberName());
            if (item.getMemberImage() != null) {
                // The member image is a relative path, joined to the server's /app/ base after
                // initIconUrl drops a trailing dot.
                String s = "http://" + Constant.SERVER_IP + ":9832/app/" + initIconUrl(item.getMemberImage());
                helper.setImageByUrl(R.id.iv_miniTouxiang, s);
            }

            //点击删除删除操作。
            helper.getView(R.id.iv_miniDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出ios对话框
                    showDeleteDialog(item);
                }
            });


            //点击条目跳转到对应的文章界面
            helper.getView(R.id.ll_artical).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int articleId = item.getArticleId();
                    goToArticalActivity(articleId);
                }
            });
        }

        /**
         * The red negative button is the delete action and the positive button cancels; only the
         * negative path touches the list or the server.
         */
        private void showDeleteDialog(final ReplyComment item) {
            final IOSDialog dialog = new IOSDialog(MyCommentActivity.this);
            dialog.show();
            dialog.setMessage("是否删除当前评论,评论下的回复也会被删除");
            dialog.setNegtBtnText("删除");
            dialog.setPosiBtnText("取消");
            dialog.setNegtBtnTextColor(Color.RED);
            dialog.setmClickListener(new IOSDialog.ClickListener() {
                @Override
                public void onPositiveListener() {
                    dialog.dismiss();
                }

                @Override
                public void onNegtiveListener() {
                    dialog.dismiss();
                    // The delete is sent and the row removed right away. If the server then
                    // answers with failure, only a toast appears, and the row stays gone until the
                    // next reload.
                    deteleComment(item);
                    // list.remove(Object) drops the first element equal to item, here the row's
                    // own object, and notifyDataSetChanged redraws the list.
                    list.remove(item);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Builds the delete URL from the comment id and the stored credentials. A reply containing
     * "success" does nothing, one containing "failure" shows a failure toast, any other successful
     * reply shows a service-error toast, and a failed request shows nothing.
     */
    private void deteleComment(ReplyComment item) {
        String netUrl = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/deleteReview/" + item.getId() + "?userId=" +
                ComUtils.getString(this, "userId") + "&sessionId=" +ComUtils.getString(this, "sessionValue");
        new MyHttpRequst(netUrl) {

            @Override
            public void resultComing(HttpResult re) {
                if (re.isSuccess()) {
                    if (re.getResult().contains("success")) {

                    } else {
                        if (re.getResult().contains("failure")) {
                            ComUtils.showToast(MyCommentActivity.this, "删除失败");
                        } else {
                            ComUtils.showToast(MyCommentActivity.this, "服务异常");
                        }
                    }
                }
            }
        };
    }

    /**
     * Drops one trailing dot if present: "img/a.png." becomes "img/a.png", while "img/a.png" is
     * returned unchanged.
     */
    private String initIconUrl(String icon) {
        String s = "";
        if (icon.endsWith(".")) {
            s = icon.substring(0, icon.length() - 1);
        } else {
            s = icon;
        }
        return s;
    }


}
