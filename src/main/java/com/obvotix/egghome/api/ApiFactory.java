/*
 * Hands out one lazily built service proxy per remote API interface and caches each in a static
 * field, so repeated calls return the same object until reset clears it. Nine content-side
 * interfaces, plus PostUserHistoryAPI, are created through ContentRetrofitManager. The other
 * user-side interfaces and the OAuth one are created through UserRetrofitManager. Every getter
 * follows the same steps: check its field for null, build the proxy while holding the shared
 * monitor, store it and return the field. reset nulls all 21 cached fields, so each getter asks
 * its manager again on its next call.
 */
package com.obvotix.egghome.api;

import com.obvotix.egghome.api.remote.AppVersionAPI;
import com.obvotix.egghome.api.remote.ArticleAPI;
import com.obvotix.egghome.api.remote.CashAPI;
import com.obvotix.egghome.api.remote.CategoryAPI;
import com.obvotix.egghome.api.remote.CollectionAPI;
import com.obvotix.egghome.api.remote.CommentAPI;
import com.obvotix.egghome.api.remote.CommonAPI;
import com.obvotix.egghome.api.remote.CommunicateAPI;
import com.obvotix.egghome.api.remote.InitServerHostAPI;
import com.obvotix.egghome.api.remote.InviteAPI;
import com.obvotix.egghome.api.remote.LikeAPI;
import com.obvotix.egghome.api.remote.MessageAPI;
import com.obvotix.egghome.api.remote.PostUserHistoryAPI;
import com.obvotix.egghome.api.remote.ProfitAPI;
import com.obvotix.egghome.api.remote.QuestionAPI;
import com.obvotix.egghome.api.remote.RecommendAPI;
import com.obvotix.egghome.api.remote.ReplyAPI;
import com.obvotix.egghome.api.remote.SignAPI;
import com.obvotix.egghome.api.remote.TaskAPI;
import com.obvotix.egghome.api.remote.UserAPI;
import com.obvotix.egghome.api.remote.ouath.OauthServiceApi;

public class ApiFactory {

    /**
     * A single lock shared by all getters; because create is called while holding it, only one
     * proxy in the whole factory is being built at any moment, whatever interface each caller
     * asked for.
     */
    private static final Object monitor = new Object();
    /**
     * Each static field below caches one proxy; null means it has not been built yet or was
     * cleared by reset.
     */
    private static InitServerHostAPI initServerHost;
    private static AppVersionAPI appVersionAPI;
    private static CategoryAPI appCategoryAPI;
    private static ArticleAPI appArticleAPI;
    private static RecommendAPI recommendAPI;
    private static LikeAPI likeAPI;
    private static CommentAPI       commentAPI;
    private static ReplyAPI         replyAPI;
    private static CollectionAPI    collectionAPI;


    /**
     * userAPI through profitAPI come from UserRetrofitManager, except postUserHistoryAPI, which
     * comes from ContentRetrofitManager.
     */
    private static UserAPI userAPI;
    private static CommonAPI commonAPI;
    private static InviteAPI inviteAPI;
    private static CashAPI cashAPI;
    private static QuestionAPI questionAPI;
    private static PostUserHistoryAPI postUserHistoryAPI;
    private static ProfitAPI profitAPI;

    private static MessageAPI       messageAPI;
    private static SignAPI          signAPI;
    private static TaskAPI          taskAPI;
    private static CommunicateAPI   communicateAPI;

    private static OauthServiceApi  oauthServiceApi;         //Retrofit实现的OAuth


    /**
     * The pattern shared by every getter: only a null field leads to a build, and once it is set
     * later calls return the same instance without entering the lock.
     */
    public static InitServerHostAPI getInitApi() {
        if (null == initServerHost) {
            synchronized (monitor) {
                // create builds the implementation of InitServerHostAPI from the object
                // ContentRetrofitManager.getInstance returns; it runs only on first use or after
                // reset.
                initServerHost = ContentRetrofitManager.getInstance().create(InitServerHostAPI.class);
            }
        }
        return initServerHost;
    }

    public static AppVersionAPI getAppVersionAPI() {
        if (null == appVersionAPI) {
            synchronized (monitor) {
                appVersionAPI = ContentRetrofitManager.getInstance().create(AppVersionAPI.class);
            }
        }
        return appVersionAPI;
    }

    /**
     * The field and getter carry an app prefix but hold a CategoryAPI; appArticleAPI likewise
     * holds an ArticleAPI.
     */
    public static CategoryAPI getAppCategoryAPI() {
        if (null == appCategoryAPI) {
            synchronized (monitor) {
                appCategoryAPI = ContentRetrofitManager.getInstance().create(CategoryAPI.class);
            }
        }
        return appCategoryAPI;
    }

    public static ArticleAPI getArticleAPI() {
        if (null == appArticleAPI) {
            synchronized (monitor) {
                appArticleAPI = ContentRetrofitManager.getInstance().create(ArticleAPI.class);;
            }
        }
        return appArticleAPI;
    }

    public static RecommendAPI getRecommendAPI() {
        if (null == recommendAPI) {
            synchronized (monitor) {
                recommendAPI = ContentRetrofitManager.getInstance().create(RecommendAPI.class);;
            }
        }
        return recommendAPI;
    }

    /**
     * Returns the LikeAPI proxy kept in likeAPI, even though the getter's name says PostLike.
     */
    public static LikeAPI getPostLikeAPI() {
        if (null == likeAPI) {
            synchronized (monitor) {
                likeAPI = ContentRetrofitManager.getInstance().create(LikeAPI.class);;
            }
        }
        return likeAPI;
    }

    public static CommentAPI getCommentAPI() {
        if (null == commentAPI) {
            synchronized (monitor) {
                // Comment, reply and collection proxies come from the same content manager, and
                // after reset each is rebuilt separately on its own first call.
                commentAPI = ContentRetrofitManager.getInstance().create(CommentAPI.class);
            }
        }
        return commentAPI;
    }

    public static ReplyAPI getReplyAPI() {
        if (null == replyAPI) {
            synchronized (monitor) {
                replyAPI = ContentRetrofitManager.getInstance().create(ReplyAPI.class);
            }
        }
        return replyAPI;
    }

    public static CollectionAPI getCollectionAPI() {
        if (null == collectionAPI) {
            synchronized (monitor) {
                collectionAPI = ContentRetrofitManager.getInstance().create(CollectionAPI.class);
            }
        }
        return collectionAPI;
    }

    /**
     * This is the first getter backed by UserRetrofitManager; calls through this proxy go through
     * the object that manager's getInstance returns, not the content one.
     */
    public static UserAPI getUserAPI() {
        if (null == userAPI) {
            synchronized (monitor) {
                userAPI = UserRetrofitManager.getInstance().create(UserAPI.class);
            }
        }
        return userAPI;
    }

    public static CommonAPI getCommonAPI() {
        if (null == commonAPI) {
            synchronized (monitor) {
                commonAPI = UserRetrofitManager.getInstance().create(CommonAPI.class);
            }
        }
        return commonAPI;
    }

    public static InviteAPI getInviteAPI() {
        if (null == inviteAPI) {
            synchronized (monitor) {
                inviteAPI = UserRetrofitManager.getInstance().create(InviteAPI.class);
            }
        }
        return inviteAPI;
    }

    public static CashAPI getCashAPI() {
        if (null == cashAPI) {
            synchronized (monitor) {
                cashAPI = UserRetrofitManager.getInstance().create(CashAPI.class);
            }
        }
        return cashAPI;
    }

    public static QuestionAPI getQuestionAPI() {
        if (null == questionAPI) {
            synchronized (monitor) {
                questionAPI = UserRetrofitManager.getInstance().create(QuestionAPI.class);
            }
        }
        return questionAPI;
    }

    /**
     * Although its field sits among the user-side ones, this proxy is built from
     * ContentRetrofitManager.
     */
    public static PostUserHistoryAPI getPostUserHistoryAPI() {
        if (null == postUserHistoryAPI) {
            synchronized (monitor) {
                postUserHistoryAPI = ContentRetrofitManager.getInstance().create(PostUserHistoryAPI.class);;
            }
        }
        return postUserHistoryAPI;
    }

    public static ProfitAPI getProfitAPI() {
        if (null == profitAPI) {
            synchronized (monitor) {
                profitAPI = UserRetrofitManager.getInstance().create(ProfitAPI.class);
            }
        }
        return profitAPI;
    }

    public static MessageAPI getMessageAPI() {
        if (null == messageAPI) {
            synchronized (monitor) {
                messageAPI = UserRetrofitManager.getInstance().create(MessageAPI.class);
            }
        }
        return messageAPI;
    }

    public static SignAPI getSignAPI() {
        if (null == signAPI) {
            synchronized (monitor) {
                signAPI = UserRetrofitManager.getInstance().create(SignAPI.class);
            }
        }
        return signAPI;
    }

    public static TaskAPI getTaskAPI() {
        if (null == taskAPI) {
            synchronized (monitor) {
                taskAPI = UserRetrofitManager.getInstance().create(TaskAPI.class);
            }
        }
        return taskAPI;
    }

    public static CommunicateAPI getCommunicateAPI() {
        if (null == communicateAPI) {
            synchronized (monitor) {
                communicateAPI        = UserRetrofitManager.getInstance().create(CommunicateAPI.class);
            }
        }
        return communicateAPI;
    }

    /**
     * TokenAuthenticator uses this proxy for its blocking token refresh; like the user-side
     * services, it is built from UserRetrofitManager.
     */
    public static OauthServiceApi getOauthAPI() {
        if (null == oauthServiceApi) {
            synchronized (monitor) {
                oauthServiceApi        = UserRetrofitManager.getInstance().create(OauthServiceApi.class);
            }
        }
        return oauthServiceApi;
    }


    /**
     * Sets all 21 cached fields to null without taking the monitor; proxies already handed out
     * stay referenced by their holders, and each getter builds a new one on its next call.
     */
    public static void reset() {
        initServerHost             = null;
        appVersionAPI              = null;
        appCategoryAPI             = null;
        appArticleAPI              = null;
        recommendAPI               = null;
        likeAPI                    = null;
        commentAPI                 = null;
        replyAPI                   = null;
        collectionAPI              = null;

        userAPI                    = null;
        commonAPI                  = null;
        inviteAPI                  = null;
        cashAPI                    = null;
        questionAPI                = null;
        postUserHistoryAPI         = null;
        profitAPI                  = null;

        messageAPI                 = null;
        signAPI                    = null;
        taskAPI                    = null;
        communicateAPI             = null;

        // oauthServiceApi is cleared too, so the next refresh in TokenAuthenticator gets a newly
        // built OAuth proxy.
        oauthServiceApi            = null;
    }

    
}
