/*
 * Rebuilds a zaa from a Parcel, reading fields until the end position given by
 * validateObjectHeader. Field 1 is an int, and field 2 is a nested StringToIntConverter decoded
 * through its CREATOR. Other ids go to skipUnknownField, and absent fields stay 0 or null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

import parceling.ParcelReader;

@SuppressWarnings("unchecked")
public final class ConverterWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        StringToIntConverter stringToIntConverter = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                i = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                // The result is cast because createParcelable is called with a creator for this
                // type and returns it as a plain parcelable.
                stringToIntConverter = (StringToIntConverter) ParcelReader.createParcelable(parcel, header, StringToIntConverter.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zaa(i, stringToIntConverter);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zaa[i];
    }
}
