/*
 * Reads a page of community posts from a reply and defines the nested post, author, topic, video
 * and picture shapes. Gson's SerializedName maps the reply key type onto typeX. VideoBean and
 * ImagesBean are Parcelable so media can travel between screens, and DynamicAllResp reuses both;
 * each writes cover, then resource, and reads them back in that order.
 */
package com.obvotix.egghome.bean.bubble;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import com.obvotix.egghome.api.response.BaseResult;
import java.util.List;

/**
 * A page of community posts (bubbles).
 */
public class BubbleAllResp extends BaseResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A community post; typeX ("type" in the reply) is "text", "image" or "video".
     */
    public static class ListBean {
        private String id;
        /**
         * The reply key is type but the field is typeX, so code reads it through getTypeX.
         */
        @SerializedName("type")
        private String typeX;
        private String thought;
        private int liked_count;
        private int comment_count;
        private boolean liked;
        private UserBean user;
        private TopicBean topic;
        private VideoBean video;
        /**
         * Holds the pictures of a picture post in reply order, and stays null when the reply has
         * none.
         */
        private List<ImagesBean> images;

        public String getId() {
            return id;
        }

        public String getTypeX() {
            return typeX;
        }

        public String getThought() {
            return thought;
        }

        public int getLiked_count() {
            return liked_count;
        }

        /**
         * Callers change this together with setLiked, since nothing here keeps the count and the
         * flag in step.
         */
        public void setLiked_count(int liked_count) {
            this.liked_count = liked_count;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public boolean isLiked() {
            return liked;
        }

        public void setLiked(boolean liked) {
            this.liked = liked;
        }

        public UserBean getUser() {
            return user;
        }

        public TopicBean getTopic() {
            return topic;
        }

        public VideoBean getVideo() {
            return video;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        /**
         * Author of the post.
         */
        public static class UserBean {
            private String id;
            private String nickname;
            private String portrait;

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPortrait() {
                return portrait;
            }
        }

        /**
         * Topic the post belongs to.
         */
        public static class TopicBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Video of a video post.
         */
        public static class VideoBean implements Parcelable {
            private String cover;
            private String resource;

            /**
             * Parcel readers such as readParcelable and createTypedArrayList use this to rebuild
             * items, and newArray only makes an empty array of the given size.
             */
            public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
                @Override
                public VideoBean createFromParcel(Parcel in) {
                    return new VideoBean(in);
                }

                @Override
                public VideoBean[] newArray(int size) {
                    return new VideoBean[size];
                }
            };

            public VideoBean() {
            }

            /**
             * Reads cover first and resource second, matching writeToParcel; swapping either order
             * swaps the two strings on the receiving side.
             */
            protected VideoBean(Parcel in) {
                cover = in.readString();
                resource = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(cover);
                dest.writeString(resource);
            }

            @Override
            public int describeContents() {
                // 0 means the contents hold no special objects such as file descriptors.
                return 0;
            }

            public String getCover() {
                return cover;
            }

            public String getResource() {
                return resource;
            }
        }

        /**
         * One picture of a picture post.
         */
        public static class ImagesBean implements Parcelable {
            private String cover;
            private String resource;

            public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
                @Override
                public ImagesBean createFromParcel(Parcel in) {
                    return new ImagesBean(in);
                }

                @Override
                public ImagesBean[] newArray(int size) {
                    return new ImagesBean[size];
                }
            };

            public ImagesBean() {
            }

            /**
             * Same order as writeToParcel: cover, then resource.
             */
            protected ImagesBean(Parcel in) {
                cover = in.readString();
                resource = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(cover);
                dest.writeString(resource);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getCover() {
                return cover;
            }

            public String getResource() {
                return resource;
            }
        }
    }
}
