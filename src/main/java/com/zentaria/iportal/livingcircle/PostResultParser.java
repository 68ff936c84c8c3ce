/*
 * Each public method reads the top-level IsOK and Msg first and walks the List array only on
 * success; parsePostDetail and parse share the per-post mapping in parsePost, while parseComments
 * maps floors and their nested replies inline. Required keys are read with getString, which
 * throws, so one missing required key anywhere discards the whole result; optional keys use
 * optString. No state is kept.
 */
package com.zentaria.iportal.livingcircle;

import android.text.TextUtils;

import com.zentaria.iportal.livingcircle.bean.PostCommentBean;
import com.zentaria.iportal.livingcircle.bean.PostCommentsResult;
import com.zentaria.iportal.livingcircle.bean.PostDetailBean;
import com.zentaria.iportal.livingcircle.bean.PostHomeResult;
import com.zentaria.iportal.livingcircle.bean.ResponseCommentBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the decoded Result of the living-circle post requests into beans, with the keys the
 * other living-circle screens read (MainId, AccountId, AccountPicUrl, Subject, Content, the
 * pictures under each post's "List", the replies under each floor's "List").
 * <p>
 * Every method returns null for empty or malformed input, so the callers show the server error.
 * IsOK "1" means success; otherwise only Msg is read.
 */
public final class PostResultParser {

    private PostResultParser() {
    }

    /**
     * Posts-GetPostDetail: the post as the only entry of the result's post list.
     */
    public static PostHomeResult parsePostDetail(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        // The result is created before parsing, so IsOK and Msg are set even when the list is
        // later skipped.
        PostHomeResult result = new PostHomeResult();
        try {
            JSONObject obj = new JSONObject(src);
            // getString makes IsOK required: a reply without it throws and ends in null, not in a
            // result with a null flag.
            result.setIsOK(obj.getString("IsOK"));
            result.setMsg(obj.optString("Msg"));
            // Only the exact string "1" counts as success; for any other value the post list is
            // never set.
            if ("1".equals(result.getIsOK())) {
                // On success List is required, so {"IsOK":"1"} with no List throws and the method
                // returns null.
                JSONArray array = obj.getJSONArray("List");
                List<PostDetailBean> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Entries keep the server order; one entry missing MainId or AccountId makes
                    // parsePost throw and drops every entry.
                    list.add(parsePost(array.getJSONObject(i)));
                }
                result.setPostList(list);
            }
        } catch (JSONException e) {
            // The trace is printed and null returned, so callers cannot tell a missing key from
            // broken JSON.
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * The post detail of the audit screen; same reply as parsePostDetail.
     */
    public static PostHomeResult parse(String src) {
        return parsePostDetail(src);
    }

    /**
     * Posts-GetCommentList: the comment floors of a post, each with its replies.
     */
    public static PostCommentsResult parseComments(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        PostCommentsResult result = new PostCommentsResult();
        try {
            JSONObject obj = new JSONObject(src);
            result.setIsOK(obj.getString("IsOK"));
            result.setMsg(obj.optString("Msg"));
            // For any IsOK other than "1" the comment list is left unset, while Msg holds the text
            // that came back, or an empty string when it is absent.
            if ("1".equals(result.getIsOK())) {
                JSONArray array = obj.getJSONArray("List");
                List<PostCommentBean> commentList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    PostCommentBean comment = new PostCommentBean();
                    // optString turns a missing key into an empty string, so these fields are not
                    // null after a successful parse.
                    comment.setPostId(object.optString("MainId"));
                    comment.setFloorId(object.optString("FloorId"));
                    comment.setCommentId(object.optString("CommentId"));
                    comment.setFloorNumber(object.optString("FloorNumber"));
                    comment.setIsHost(object.optString("IsHost"));
                    // AccountId and Content are read with getString, so a floor without either one
                    // makes the whole comment parse return null.
                    comment.setPostAuthorId(object.getString("AccountId"));
                    comment.setPostAuthorHead(object.optString("AccountPicUrl"));
                    comment.setPostAuthorNick(object.optString("AccountName"));
                    comment.setCommentContent(object.getString("Content"));
                    comment.setCreateDate(object.optString("CreateDate"));
                    comment.setTtlCount(object.optString("CommentCnt"));
                    List<ResponseCommentBean> responseList = new ArrayList<>();
                    // optJSONArray gives null when a floor has no List, so a floor without replies
                    // gets an empty reply list rather than null.
                    JSONArray responses = object.optJSONArray("List");
                    if (responses != null) {
                        for (int j = 0; j < responses.length(); j++) {
                            JSONObject o = responses.getJSONObject(j);
                            ResponseCommentBean response = new ResponseCommentBean();
                            // Replies need CommentId, AccountId, FirstName and Content;
                            // SecondName, Status and CreateDate fall back to empty strings.
                            response.setCommentId(o.getString("CommentId"));
                            response.setFormerPersonId(o.getString("AccountId"));
                            response.setFormerPersonNick(o.getString("FirstName"));
                            response.setLatterPersonNick(o.optString("SecondName"));
                            response.setResponseContent(o.getString("Content"));
                            response.setStatus(o.optString("Status"));
                            response.setResponseDate(o.optString("CreateDate"));
                            responseList.add(response);
                        }
                    }
                    comment.setResponseList(responseList);
                    commentList.add(comment);
                }
                result.setCommentList(commentList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Maps one post object for parsePostDetail and, through it, parse. MainId and AccountId are
     * required; every other field falls back to an empty string.
     */
    private static PostDetailBean parsePost(JSONObject o) throws JSONException {
        PostDetailBean bean = new PostDetailBean();
        bean.setPostId(o.getString("MainId"));
        bean.setPostAuthorId(o.getString("AccountId"));
        bean.setHeadUrl(o.optString("AccountPicUrl"));
        bean.setPostNick(o.optString("AccountName"));
        bean.setPostTitle(o.optString("Subject"));
        bean.setPostContent(o.optString("Content"));
        bean.setCreateDate(o.optString("CreateDate"));
        bean.setRefreshDate(o.optString("RefreshDate"));
        bean.setCommentCounts(o.optString("CommentTimes"));
        bean.setPraiseCounts(o.optString("PraiseTimes"));
        bean.setFavoriteFlag(o.optString("CollectFlag"));
        bean.setPraisesFlag(o.optString("PraiseFlag"));
        bean.setState(o.optString("Status"));
        bean.setIsTop(o.optString("IsTop"));
        bean.setIsAdmin(o.optString("IsAdmin"));
        List<String> contentPics = new ArrayList<>();
        // The post's own List holds picture objects; a post without it gets an empty picture list.
        JSONArray pics = o.optJSONArray("List");
        if (pics != null) {
            for (int j = 0; j < pics.length(); j++) {
                // Each picture must have PicUrl: with [{"PicUrl":"a"},{}] the second entry throws
                // and the whole parse returns null.
                contentPics.add(pics.getJSONObject(j).getString("PicUrl"));
            }
        }
        bean.setContentPics(contentPics);
        return bean;
    }
}
