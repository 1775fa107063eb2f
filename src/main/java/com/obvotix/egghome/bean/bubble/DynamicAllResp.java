package com.obvotix.egghome.bean.bubble;

import com.google.gson.annotations.SerializedName;
import com.obvotix.egghome.api.response.BaseResult;
import java.io.Serializable;
import java.util.List;

/**
 * A user's activity in the community: the user and a page of what they did.
 */
public class DynamicAllResp extends BaseResult {
    private UserBean user;
    private List<ListBean> list;

    public UserBean getUser() {
        return user;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A user as shown in activity rows.
     */
    public static class UserBean implements Serializable {
        private String nickname;
        private String portrait;

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }
    }

    /**
     * One activity: opts_type ("publish", "comment", "replyed_comment") on obj_type ("bubble", "post").
     */
    public static class ListBean implements Serializable {
        private String obj_type;
        private String opts_type;
        private String time;
        private UserBean user;
        private BubbleBean bubble;
        private PostBean post;
        private CommentBean comment;
        private CommentBean reply;

        public String getObj_type() {
            return obj_type;
        }

        public String getOpts_type() {
            return opts_type;
        }

        public String getTime() {
            return time;
        }

        public UserBean getUser() {
            return user;
        }

        public BubbleBean getBubble() {
            return bubble;
        }

        public PostBean getPost() {
            return post;
        }

        public CommentBean getComment() {
            return comment;
        }

        public CommentBean getReply() {
            return reply;
        }

        /**
         * The community post the activity is about.
         */
        public static class BubbleBean implements Serializable {
            private String id;
            @SerializedName("type")
            private String typeX;
            private String thought;
            private UserBean user;
            private BubbleAllResp.ListBean.VideoBean video;
            private List<BubbleAllResp.ListBean.ImagesBean> images;

            public String getId() {
                return id;
            }

            public String getTypeX() {
                return typeX;
            }

            public String getThought() {
                return thought;
            }

            public UserBean getUser() {
                return user;
            }

            public BubbleAllResp.ListBean.VideoBean getVideo() {
                return video;
            }

            public List<BubbleAllResp.ListBean.ImagesBean> getImages() {
                return images;
            }
        }

        /**
         * The article the activity is about.
         */
        public static class PostBean implements Serializable {
            private String id;
            private String code;
            private String type;
            private String title;

            public String getId() {
                return id;
            }

            public String getCode() {
                return code;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * A comment or reply of the activity.
         */
        public static class CommentBean implements Serializable {
            private String id;
            private String context;
            private String files;
            private UserBean user;

            public String getId() {
                return id;
            }

            public String getContext() {
                return context;
            }

            public String getFiles() {
                return files;
            }

            public UserBean getUser() {
                return user;
            }
        }
    }
}
