/*
 * Reads one user's community activity: that user, then a list of entries, each telling what was
 * done and to what, with the bubble, post, comment and reply attached as they apply. Every nested
 * type is Parcelable, so a whole entry, nested objects included, can travel in an Intent. Bubbles
 * reuse BubbleAllResp's video and picture types. Each Parcel constructor reads in exactly the
 * order its writeToParcel writes, and SerializedName maps the reply key type onto typeX.
 */
package com.obvotix.egghome.bean.bubble;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import com.obvotix.egghome.api.response.BaseResult;
import java.util.List;

/**
 * A user's activity in the community: the user and a page of what they did.
 */
public class DynamicAllResp extends BaseResult {
    /**
     * The outer reply is not Parcelable; only its nested types are, so pass entries or this user
     * between screens, not the whole reply.
     */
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
    public static class UserBean implements Parcelable {
        private String nickname;
        private String portrait;

        /**
         * Rebuilds a UserBean through the protected Parcel constructor, and readParcelable in the
         * other types finds it through the class loader.
         */
        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel in) {
                return new UserBean(in);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };

        public UserBean() {
        }

        /**
         * Reads nickname, then portrait, the order writeToParcel writes them.
         */
        protected UserBean(Parcel in) {
            nickname = in.readString();
            portrait = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeString(portrait);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPortrait() {
            return portrait;
        }
    }

    /**
     * One activity: opts_type ("publish", "comment", "replyed_comment") on obj_type ("bubble", "post").
     * Parcelable, with what it carries: the reply screen reads it from its Intent.
     */
    public static class ListBean implements Parcelable {
        /**
         * Which of bubble, post, comment and reply are filled depends on obj_type and opts_type;
         * unfilled ones stay null and still pass through the Parcel.
         */
        private String obj_type;
        private String opts_type;
        private String time;
        private UserBean user;
        private BubbleBean bubble;
        private PostBean post;
        private CommentBean comment;
        /**
         * Same CommentBean type as comment, so it carries id, context, files and user in the same
         * way.
         */
        private CommentBean reply;

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public ListBean() {
        }

        /**
         * Reads three strings, then five nested objects in write order, and each readParcelable
         * takes its class's loader so the nested CREATOR can be found.
         */
        protected ListBean(Parcel in) {
            obj_type = in.readString();
            opts_type = in.readString();
            time = in.readString();
            user = in.readParcelable(UserBean.class.getClassLoader());
            bubble = in.readParcelable(BubbleBean.class.getClassLoader());
            post = in.readParcelable(PostBean.class.getClassLoader());
            comment = in.readParcelable(CommentBean.class.getClassLoader());
            reply = in.readParcelable(CommentBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(obj_type);
            dest.writeString(opts_type);
            dest.writeString(time);
            // writeParcelable records the class name or a null marker, so null nested objects come
            // back as null.
            dest.writeParcelable(user, flags);
            dest.writeParcelable(bubble, flags);
            dest.writeParcelable(post, flags);
            dest.writeParcelable(comment, flags);
            dest.writeParcelable(reply, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
        public static class BubbleBean implements Parcelable {
            private String id;
            /**
             * The reply key type is read into typeX, as in BubbleAllResp.ListBean.
             */
            @SerializedName("type")
            private String typeX;
            private String thought;
            private UserBean user;
            private BubbleAllResp.ListBean.VideoBean video;
            private List<BubbleAllResp.ListBean.ImagesBean> images;

            public static final Creator<BubbleBean> CREATOR = new Creator<BubbleBean>() {
                @Override
                public BubbleBean createFromParcel(Parcel in) {
                    return new BubbleBean(in);
                }

                @Override
                public BubbleBean[] newArray(int size) {
                    return new BubbleBean[size];
                }
            };

            public BubbleBean() {
            }

            /**
             * Reads id, typeX, thought, user, video and then images, matching writeToParcel.
             */
            protected BubbleBean(Parcel in) {
                id = in.readString();
                typeX = in.readString();
                thought = in.readString();
                user = in.readParcelable(UserBean.class.getClassLoader());
                video = in.readParcelable(BubbleAllResp.ListBean.VideoBean.class.getClassLoader());
                // createTypedArrayList rebuilds the list with ImagesBean.CREATOR; a list written
                // as null comes back null, and an empty one comes back empty.
                images = in.createTypedArrayList(BubbleAllResp.ListBean.ImagesBean.CREATOR);
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(typeX);
                dest.writeString(thought);
                dest.writeParcelable(user, flags);
                dest.writeParcelable(video, flags);
                // writeTypedList writes the size, then each item without class names, so the
                // reader must name ImagesBean.CREATOR itself.
                dest.writeTypedList(images);
            }

            @Override
            public int describeContents() {
                return 0;
            }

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
        public static class PostBean implements Parcelable {
            private String id;
            private String code;
            private String type;
            private String title;

            public static final Creator<PostBean> CREATOR = new Creator<PostBean>() {
                @Override
                public PostBean createFromParcel(Parcel in) {
                    return new PostBean(in);
                }

                @Override
                public PostBean[] newArray(int size) {
                    return new PostBean[size];
                }
            };

            public PostBean() {
            }

            /**
             * Reads id, code, type and title in write order.
             */
            protected PostBean(Parcel in) {
                id = in.readString();
                code = in.readString();
                type = in.readString();
                title = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(code);
                dest.writeString(type);
                dest.writeString(title);
            }

            @Override
            public int describeContents() {
                return 0;
            }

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
        public static class CommentBean implements Parcelable {
            private String id;
            private String context;
            private String files;
            private UserBean user;

            public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
                @Override
                public CommentBean createFromParcel(Parcel in) {
                    return new CommentBean(in);
                }

                @Override
                public CommentBean[] newArray(int size) {
                    return new CommentBean[size];
                }
            };

            public CommentBean() {
            }

            /**
             * Reads id, context and files as strings, then the author through UserBean's class
             * loader, as written.
             */
            protected CommentBean(Parcel in) {
                id = in.readString();
                context = in.readString();
                files = in.readString();
                user = in.readParcelable(UserBean.class.getClassLoader());
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(context);
                dest.writeString(files);
                // Writes the author last, after the three strings, matching the Parcel
                // constructor.
                dest.writeParcelable(user, flags);
            }

            @Override
            public int describeContents() {
                // 0 means no file descriptors are among the contents.
                return 0;
            }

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
