/*
 * Mutable holder for the extra details of one decoded PDF417 symbol, which Pdf417Reader attaches
 * as PDF417_EXTRA_METADATA. Its fields are public and also written through setters. segmentCount,
 * fileSize, timestamp and level start at -1 and keep it until their setter runs, while the rest
 * start at 0, false or null.
 */
package app.barcode.pdf417;

/**
 * Holds PDF417-specific metadata of a decoded symbol.
 */
public final class PdfResultMetadata {

    public int segmentIndex;
    public String fileId;
    public boolean lastSegment;
    public int segmentCount = -1;
    public String sender;
    public String fileName;
    public long fileSize = -1;
    public String checksum;
    public long timestamp = -1;
    public int level = -1;
    public int[] optionalData;

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show through here.
     */
    public void setOptionalData(int[] optionalData) {
        this.optionalData = optionalData;
    }

    public boolean isLastSegment() {
        return lastSegment;
    }

    public void setLastSegment(boolean lastSegment) {
        this.lastSegment = lastSegment;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
