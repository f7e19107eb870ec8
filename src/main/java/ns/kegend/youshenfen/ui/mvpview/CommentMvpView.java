/*
 * View contract for a comment screen: it gets a comment list, a send confirmation and refresh
 * toggles.
 */
package ns.kegend.youshenfen.ui.mvpview;

import java.util.List;

import ns.kegend.youshenfen.model.pojo.Comment;
import ns.kegend.youshenfen.ui.base.MvpView;

public interface CommentMvpView extends MvpView {
    void initDetail(List<Comment> commentList);
    void sendSuccess();
    void setRefresh(boolean refresh);
}
