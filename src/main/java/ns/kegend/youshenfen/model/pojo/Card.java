/*
 * A one-card summary from HttpApi.getCards that can be parcelled into an Intent. It has no
 * setters, so its fields stay as Gson or the parcel set them.
 */
package ns.kegend.youshenfen.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's card, handed to CardDetailActivity as the extra "card". checked is the review status
 * shown by ProgressView: 0 submitted, 1 under review, 2 passed, 3 expired, 4 rejected.
 */
public class Card implements Parcelable {

    private int id;
    private String title;
    private int checked;
    private int identificationTypeId;
    private long createdTime;

    public Card() {
    }

    /**
     * Reads int, String, int, int, long, the same order as writeToParcel; any new field must be
     * added in both places at the same position.
     */
    protected Card(Parcel in) {
        id = in.readInt();
        title = in.readString();
        checked = in.readInt();
        identificationTypeId = in.readInt();
        createdTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(checked);
        dest.writeInt(identificationTypeId);
        dest.writeLong(createdTime);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this static field by name; it rebuilds the Card as a separate instance
     * on the receiving side.
     */
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getChecked() {
        return checked;
    }

    public int getIdentificationTypeId() {
        return identificationTypeId;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
