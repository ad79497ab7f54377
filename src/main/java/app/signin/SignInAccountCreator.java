/*
 * Rebuilds a GoogleSignInAccount from a Parcel in the SafeParcel layout. The object header gives
 * the offset where this object ends; the loop reads one field header at a time, switches on its id
 * and stores the value in a local. At the end, all twelve locals go to the constructor in field-id
 * order.
 */
package app.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class SignInAccountCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and gets the parcel position where this object's fields stop,
        // which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        Uri uri = null;
        String field7 = null;
        String field9 = null;
        ArrayList field10 = null;
        String field11 = null;
        String field12 = null;
        // Fields absent from the parcel keep these defaults: a parcel holding only ids 1 and 2
        // yields a zero long and null for every other value.
        long field8 = 0;
        int field1 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2 = SafeParcelReader.readString(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.readString(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.readString(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.readString(parcel, header);
                    break;
                case 6:
                    // Id 6 is a nested parcelable rebuilt through Uri.CREATOR; id 10 likewise
                    // builds its list with Scope.CREATOR.
                    uri = (Uri) SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 7:
                    field7 = SafeParcelReader.readString(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 9:
                    field9 = SafeParcelReader.readString(parcel, header);
                    break;
                case 10:
                    field10 = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                    break;
                case 11:
                    field11 = SafeParcelReader.readString(parcel, header);
                    break;
                case 12:
                    field12 = SafeParcelReader.readString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their header size, so a parcel carrying extra
                    // fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks the loop stopped exactly at the end offset taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new GoogleSignInAccount(field1, field2, field3, field4, field5, uri, field7, field8, field9, field10, field11, field12);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GoogleSignInAccount[size];
    }
}
