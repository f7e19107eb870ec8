/*
 * Gson fills it from article list and detail answers, and Parcelable lets one instance travel
 * between screens inside an Intent. Only favour and collection have setters, so a screen can
 * reflect a favour or collect request on the object it holds.
 */
package ns.kegend.youshenfen.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news article, handed to the detail screens as the extra "article". type picks the screen:
 * 0 text only, 1 cover and HTML body, 2 picture set. pictures is comma-joined; favour (0 none,
 * 1 like, 2 dislike) and collection (0/1) are this user's.
 */
public class Article implements Parcelable {

    private int id;
    private int categoryId;
    private int type;
    private String title;
    private String author;
    private String source;
    private long createdTime;
    private String content;
    private String pictures;
    private String shareUrl;
    private int favour;
    private int collection;

    /**
     * The empty constructor lets code, and Gson when it reads JSON, create a blank instance to
     * fill.
     */
    public Article() {
    }

    /**
     * Reads the fields in exactly writeToParcel's order and types. Reading in another order shifts
     * the values: swapping title and author swaps their text, and a misplaced readLong corrupts
     * every field after it.
     */
    protected Article(Parcel in) {
        id = in.readInt();
        categoryId = in.readInt();
        type = in.readInt();
        title = in.readString();
        author = in.readString();
        source = in.readString();
        createdTime = in.readLong();
        content = in.readString();
        pictures = in.readString();
        shareUrl = in.readString();
        favour = in.readInt();
        collection = in.readInt();
    }

    /**
     * A new field must be added both here and in the Parcel constructor, at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(categoryId);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(source);
        dest.writeLong(createdTime);
        dest.writeString(content);
        dest.writeString(pictures);
        dest.writeString(shareUrl);
        dest.writeInt(favour);
        dest.writeInt(collection);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this static field by name, and it rebuilds the article when the
     * receiving screen reads its extra.
     */
    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getContent() {
        return content;
    }

    public String getPictures() {
        return pictures;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getFavour() {
        return favour;
    }

    /**
     * Changes only this copy. A copy rebuilt from a parcel on another screen keeps its old value.
     */
    public void setFavour(int favour) {
        this.favour = favour;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }
}
