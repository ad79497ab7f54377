/*
 * Describes one file system entry (whether it is a directory, its path, an int size and a
 * selection flag) and lets it cross Android component boundaries as a Parcelable.
 */
package com.galralor.derek.score.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FileItem implements Parcelable {

	/**
	 * Rebuilds items through the Parcel constructor and sizes arrays for bulk reads.
	 */
	public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
		@Override
		public FileItem createFromParcel(Parcel in) {
			return new FileItem(in);
		}

		@Override
		public FileItem[] newArray(int size) {
			return new FileItem[size];
		}
	};

	public boolean directory;
	public String path;
	public int size;
	// isSelected
	public boolean selected;

	/**
	 * Starts unselected; selected stays false until it is set.
	 */
	public FileItem(boolean directory, int size, String path) {
		this.directory = directory;
		this.size = size;
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public int getSize() {
		return size;
	}

	/**
	 * 是否被选中
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * 是否是文件
	 */
	public boolean isFile() {
		return !directory;
	}

	/**
	 * 是否是文件夹
	 */
	public boolean isDirectory() {
		return directory;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match the Parcel constructor exactly: directory, path, size,
		// selected; each boolean goes as one byte, 1 or 0.
		dest.writeByte((byte) (directory ? 1 : 0));
		dest.writeString(path);
		dest.writeInt(size);
		dest.writeByte((byte) (selected ? 1 : 0));
	}

	public FileItem(Parcel in) {
		// Any nonzero byte reads as true, matching the 1 or 0 written above.
		directory = in.readByte() != 0;
		path = in.readString();
		size = in.readInt();
		selected = in.readByte() != 0;
	}
}
