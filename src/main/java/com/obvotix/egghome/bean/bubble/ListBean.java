/*
 * Carries one comment with its author, attached media and latest reply between screens as a
 * Parcel. Each Parcelable class here writes its fields in writeToParcel and reads them back in the
 * same order in its Parcel constructor, which its CREATOR calls. Nested objects go through
 * writeParcelable and readParcelable, so each nested type needs its own CREATOR. The reply's
 * author and media reuse the comment's classes by subclassing them, and setters let counts and the
 * liked flag be changed in place.
 */
package com.obvotix.egghome.bean.bubble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment in the community with its latest reply; files is "text", "image" or "video".
 * Parcelable, with what it carries: the reply screen reads it from its Intent.
 */
public class ListBean implements Parcelable {
    private String id;
    private String context;
    private String files;
    private String time;
    private int liked_count;
    private int reply_count;
    private boolean liked;
    private UserBeanX user;
    private DigestBeanX digest;
    private ReplysBean replys;

    /**
     * The platform uses this to rebuild a ListBean from a Parcel; newArray only sizes an empty
     * array for typed-array reads.
     */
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

    /**
     * Leaves every field at its default for code that fills the object through the setters.
     */
    public ListBean() {
    }

    /**
     * Reads must mirror writeToParcel field for field: swapping two reads of the same type
     * silently mixes their values, and a type mismatch shifts every later field.
     */
    protected ListBean(Parcel in) {
        id = in.readString();
        context = in.readString();
        files = in.readString();
        time = in.readString();
        liked_count = in.readInt();
        reply_count = in.readInt();
        // The flag travels as one byte; any non-zero byte reads back as true, and writeToParcel
        // only ever writes 1 or 0.
        liked = in.readByte() != 0;
        // The class loader of each nested type lets readParcelable find that class; a field
        // written as null reads back as null.
        user = in.readParcelable(UserBeanX.class.getClassLoader());
        digest = in.readParcelable(DigestBeanX.class.getClassLoader());
        replys = in.readParcelable(ReplysBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(context);
        dest.writeString(files);
        dest.writeString(time);
        dest.writeInt(liked_count);
        dest.writeInt(reply_count);
        // liked is packed as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (liked ? 1 : 0));
        // writeParcelable stores the runtime class name before the fields, so a subclass instance
        // is rebuilt as that subclass when it declares its own CREATOR.
        dest.writeParcelable(user, flags);
        dest.writeParcelable(digest, flags);
        dest.writeParcelable(replys, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLiked_count() {
        return liked_count;
    }

    public void setLiked_count(int liked_count) {
        this.liked_count = liked_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public UserBeanX getUser() {
        return user;
    }

    public void setUser(UserBeanX user) {
        this.user = user;
    }

    public DigestBeanX getDigest() {
        return digest;
    }

    public void setDigest(DigestBeanX digest) {
        this.digest = digest;
    }

    public ReplysBean getReplys() {
        return replys;
    }

    public void setReplys(ReplysBean replys) {
        this.replys = replys;
    }

    /**
     * Author of the comment.
     */
    public static class UserBeanX implements Parcelable {
        private String id;
        private String nickname;
        private String portrait;

        public static final Creator<UserBeanX> CREATOR = new Creator<UserBeanX>() {
            @Override
            public UserBeanX createFromParcel(Parcel in) {
                return new UserBeanX(in);
            }

            @Override
            public UserBeanX[] newArray(int size) {
                return new UserBeanX[size];
            }
        };

        public UserBeanX() {
        }

        /**
         * Same order as writeToParcel below: id, nickname, portrait.
         */
        protected UserBeanX(Parcel in) {
            id = in.readString();
            nickname = in.readString();
            portrait = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(nickname);
            dest.writeString(portrait);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }
    }

    /**
     * Picture or video attached to the comment.
     */
    public static class DigestBeanX implements Parcelable {
        private String cover;
        private String resource;

        public static final Creator<DigestBeanX> CREATOR = new Creator<DigestBeanX>() {
            @Override
            public DigestBeanX createFromParcel(Parcel in) {
                return new DigestBeanX(in);
            }

            @Override
            public DigestBeanX[] newArray(int size) {
                return new DigestBeanX[size];
            }
        };

        public DigestBeanX() {
        }

        /**
         * Reads cover then resource, the order writeToParcel writes them.
         */
        protected DigestBeanX(Parcel in) {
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

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getResource() {
            return resource;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }
    }

    /**
     * Latest reply to the comment.
     */
    public static class ReplysBean implements Parcelable {
        /**
         * A numeric id, unlike the string id of the comment; it has a setter but no getter.
         */
        private int id;
        private String context;
        private String files;
        private String time;
        private UserBean user;
        private DigestBean digest;

        public static final Creator<ReplysBean> CREATOR = new Creator<ReplysBean>() {
            @Override
            public ReplysBean createFromParcel(Parcel in) {
                return new ReplysBean(in);
            }

            @Override
            public ReplysBean[] newArray(int size) {
                return new ReplysBean[size];
            }
        };

        public ReplysBean() {
        }

        /**
         * Reads id as an int, then context, files, time, user and digest, matching writeToParcel
         * exactly.
         */
        protected ReplysBean(Parcel in) {
            id = in.readInt();
            context = in.readString();
            files = in.readString();
            time = in.readString();
            // The reply's author is held as the UserBean subclass, so the value read must be a
            // UserBean, which that class's own CREATOR provides.
            user = in.readParcelable(UserBean.class.getClassLoader());
            digest = in.readParcelable(DigestBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(context);
            dest.writeString(files);
            dest.writeString(time);
            dest.writeParcelable(user, flags);
            dest.writeParcelable(digest, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getFiles() {
            return files;
        }

        public void setFiles(String files) {
            this.files = files;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public DigestBean getDigest() {
            return digest;
        }

        public void setDigest(DigestBean digest) {
            this.digest = digest;
        }

        /**
         * Author of the reply.
         */
        public static class UserBean extends UserBeanX {

            /**
             * Without this field the CREATOR inherited from UserBeanX would be found and would
             * build a plain UserBeanX, which cannot be assigned to ReplysBean.user.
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
             * The parent constructor reads all fields; the subclass adds none, so the parent's
             * writeToParcel stays valid for it.
             */
            protected UserBean(Parcel in) {
                super(in);
            }
        }

        /**
         * Picture or video attached to the reply.
         */
        public static class DigestBean extends DigestBeanX {

            /**
             * Same reason as UserBean.CREATOR: readParcelable must return a DigestBean to fit
             * ReplysBean.digest.
             */
            public static final Creator<DigestBean> CREATOR = new Creator<DigestBean>() {
                @Override
                public DigestBean createFromParcel(Parcel in) {
                    return new DigestBean(in);
                }

                @Override
                public DigestBean[] newArray(int size) {
                    return new DigestBean[size];
                }
            };

            public DigestBean() {
            }

            protected DigestBean(Parcel in) {
                super(in);
            }
        }
    }
}
