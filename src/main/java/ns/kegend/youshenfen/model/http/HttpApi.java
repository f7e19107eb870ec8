/*
 * Declares the server's endpoints for Retrofit, which AppService.getHttpApi turns into an
 * implementation over OkHttp using the shared Gson. Each method returns an RxJava Observable, so
 * nothing is sent until something subscribes, and every subscription sends the request again.
 * @Path values fill the braces in the relative path, @Query values go into the query string, and
 * @FormUrlEncoded methods send their @Field values as a form body. A failure reaches the
 * subscriber's error callback, where HttpErrorHelper can read it. Questionnaire results name the
 * pojo Query by its full name because the simple name Query is taken by Retrofit's annotation.
 */
package ns.kegend.youshenfen.model.http;

import java.util.List;

import ns.kegend.youshenfen.model.pojo.About;
import ns.kegend.youshenfen.model.pojo.AnswerIndex;
import ns.kegend.youshenfen.model.pojo.Article;
import ns.kegend.youshenfen.model.pojo.Card;
import ns.kegend.youshenfen.model.pojo.CardDetail;
import ns.kegend.youshenfen.model.pojo.CardType;
import ns.kegend.youshenfen.model.pojo.Category;
import ns.kegend.youshenfen.model.pojo.Comment;
import ns.kegend.youshenfen.model.pojo.Download;
import ns.kegend.youshenfen.model.pojo.Good;
import ns.kegend.youshenfen.model.pojo.Mili;
import ns.kegend.youshenfen.model.pojo.MiliDetail;
import ns.kegend.youshenfen.model.pojo.QnToken;
import ns.kegend.youshenfen.model.pojo.QueryDetail;
import ns.kegend.youshenfen.model.pojo.QueryRecord;
import ns.kegend.youshenfen.model.pojo.SimpleUser;
import ns.kegend.youshenfen.model.pojo.User;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The app server's REST API, relative to the base URL. A failure is a non-2xx answer with
 * {"msg": "..."}; a Void result ignores the body.
 */
public interface HttpApi {

    // users

    /** Sends an SMS code to phone. */
    @FormUrlEncoded
    @POST("sms/code")
    Observable<Void> sendCode(@Field("phone") String phone);

    /** invite is the inviter's phone. */
    @FormUrlEncoded
    @POST("users/register")
    Observable<Void> register(@Field("phone") String phone, @Field("password") String pwd,
                              @Field("code") String code, @Field("invite") String invite,
                              @Field("nickname") String nickname);

    /**
     * type and device go to the server exactly as given. A rejected login arrives as an
     * HttpException whose msg body HttpErrorHelper reads.
     */
    @FormUrlEncoded
    @POST("users/login")
    Observable<User> login(@Field("phone") String phone, @Field("password") String pwd,
                           @Field("type") int type, @Field("device") String device);

    /**
     * uid fills the braces, so uid 42 requests users/42 relative to the base URL.
     */
    @GET("users/{uid}")
    Observable<User> getUserInfo(@Path("uid") int uid);

    @FormUrlEncoded
    @POST("users/{uid}/profile")
    Observable<User> updateProfile(@Path("uid") int uid, @Field("name") String name,
                                   @Field("nickname") String nickname, @Field("avatar") String avatar,
                                   @Field("gender") int gender, @Field("birthday") long birthday,
                                   @Field("province") String province, @Field("city") String city,
                                   @Field("area") String area, @Field("industry") String industry,
                                   @Field("company") String company, @Field("department") String department,
                                   @Field("position") String position);

    /**
     * Both passwords travel as plain form fields, and the answer body is ignored.
     */
    @FormUrlEncoded
    @POST("users/{uid}/password")
    Observable<Void> editPwd(@Path("uid") int uid, @Field("oldPassword") String oldPwd,
                             @Field("newPassword") String newPwd);

    /**
     * Identifies the user by phone plus the code from sendCode rather than by uid.
     */
    @FormUrlEncoded
    @POST("users/password/reset")
    Observable<Void> resetPwd(@Field("phone") String phone, @Field("code") String code,
                              @Field("password") String pwd);

    /** type 1: users invited by uid; 2: users invited by those. */
    @GET("users/{uid}/downline")
    Observable<List<User>> getDown(@Path("uid") int uid, @Query("level") int type,
                                   @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Unlike the users/{uid} calls, the user id goes in the form body here.
     */
    @FormUrlEncoded
    @POST("feedback")
    Observable<Void> feedback(@Field("userId") int uid, @Field("content") String content);

    // news

    @GET("categories")
    Observable<List<Category>> getCategories();

    /**
     * Pages with offset and limit. For example, categoryId 3, offset 20 and limit 10 request
     * articles?categoryId=3&offset=20&limit=10, the third page of ten.
     */
    @GET("articles")
    Observable<List<Article>> getArticleList(@Query("categoryId") int categoryId,
                                             @Query("offset") int offset, @Query("limit") int limit);

    /** The article with this user's favour, collection and share URL. */
    @GET("articles/{id}")
    Observable<Article> getArticleDetail(@Path("id") int articleId, @Query("userId") int uid);

    /** favour: 0 none, 1 like, 2 dislike. */
    @FormUrlEncoded
    @POST("articles/{id}/favour")
    Observable<Void> favour(@Path("id") int articleId, @Field("userId") int uid, @Field("favour") int favour);

    /** flag 1 collects, 0 removes from the collection. */
    @FormUrlEncoded
    @POST("articles/{id}/collect")
    Observable<Void> collectArticle(@Path("id") int articleId, @Field("userId") int uid, @Field("flag") int flag);

    /**
     * Pages through the user's collected articles; collectArticle adds to this list or removes
     * from it.
     */
    @GET("collections")
    Observable<List<Article>> getCollections(@Query("userId") int uid, @Query("offset") int offset,
                                             @Query("limit") int limit);

    /**
     * Pages through one article's comments with the same offset and limit scheme as the article
     * list.
     */
    @GET("articles/{id}/comments")
    Observable<List<Comment>> commentList(@Path("id") int articleId, @Query("offset") int offset,
                                          @Query("limit") int limit);

    /**
     * The argument order is userId then articleId, the reverse of the other article calls, and
     * swapping them compiles silently. Answers with the stored Comment.
     */
    @FormUrlEncoded
    @POST("articles/{id}/comments")
    Observable<Comment> createComment(@Field("userId") int userId, @Path("id") int articleId,
                                      @Field("content") String content);

    // questionnaires

    /** sort: 0 default, 10/11 coin up/down, 20/21 deadline up/down, 30/31 progress up/down. */
    @GET("questionnaires")
    Observable<List<ns.kegend.youshenfen.model.pojo.Query>> getQuestions(@Query("sort") int sort, @Query("offset") int offset,
                                         @Query("limit") int limit);

    /** Questionnaires whose title contains key. */
    @GET("questionnaires/search")
    Observable<List<ns.kegend.youshenfen.model.pojo.Query>> search(@Query("key") String key, @Query("offset") int offset,
                                   @Query("limit") int limit);

    /** The three users with the most coin, padded with empty entries. */
    @GET("board")
    Observable<List<SimpleUser>> getBoard();

    /**
     * No paging: the whole list comes back in one answer.
     */
    @GET("users/{uid}/records")
    Observable<List<QueryRecord>> getUserQues(@Path("uid") int uid);

    /**
     * userId is sent as a query parameter so the answer can be specific to that user.
     */
    @GET("questionnaires/{id}")
    Observable<QueryDetail> getQueryDetail(@Path("id") int questionId, @Query("userId") int uid);

    /** Stores the answers and credits the questionnaire's coin to the user's wallet. */
    @POST("questionnaires/{id}/answers")
    Observable<Void> answer(@Path("id") int questionId, @Body AnswerIndex body);

    // wallet

    @GET("wallets")
    Observable<Mili> getMili(@Query("userId") int uid);

    /**
     * The full list in one answer, without paging.
     */
    @GET("goods")
    Observable<List<Good>> getGoods();

    /** Records of the wallet walletId. */
    @GET("wallets/{id}/records")
    Observable<List<MiliDetail>> getMiliDetail(@Path("id") int walletId);

    /** Withdrawals of the wallet walletId. */
    @GET("wallets/{id}/withdrawals")
    Observable<List<MiliDetail>> withDrawList(@Path("id") int walletId);

    /** account is the Alipay or bank account; capital 0 Alipay, 1 bank card. */
    @FormUrlEncoded
    @POST("withdrawals")
    Observable<Void> withdraw(@Field("userId") int uid, @Field("account") String account,
                              @Field("amount") int amount, @Field("realName") String realName,
                              @Field("bank") String bank, @Field("capital") int capital);

    // cards

    @GET("card-types")
    Observable<List<CardType>> getCardType();

    /**
     * All cards of the user, without paging; each can be parcelled to its detail screen.
     */
    @GET("cards")
    Observable<List<Card>> getCards(@Query("userId") int uid);

    /**
     * id is the card's own id, as Card.getId() returns it.
     */
    @GET("cards/{id}")
    Observable<CardDetail> getCardDetail(@Path("id") int id);

    /** url is the comma-joined picture URLs; the card starts under review. */
    @FormUrlEncoded
    @POST("cards")
    Observable<Void> uploadCard(@Field("typeId") int type, @Field("userId") int uid, @Field("picUrl") String url);

    // others

    @GET("about")
    Observable<About> getAbout();

    /**
     * Takes no parameters; the server answers with one Download object.
     */
    @GET("download")
    Observable<Download> getDownload();

    /**
     * Answers with a QnToken from the qiniu/token path.
     */
    @GET("qiniu/token")
    Observable<QnToken> fetchQnToken();
}
