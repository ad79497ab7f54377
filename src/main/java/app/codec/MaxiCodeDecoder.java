/*
 * Decodes a MaxiCode symbol from a bit grid. It reads the codewords and corrects the first 20 as
 * one Reed-Solomon block, then takes the mode from the low four bits of codeword 0. The secondary
 * message from index 20 is corrected as two interleaved blocks, whose sizes depend on the mode.
 * The data codewords, without any error-correction codewords, are joined and passed to the
 * bit-stream parser.
 */
package app.codec;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;

import image.binarize.BitMatrix;
import image.binarize.DecoderResult;

import reedsolomon.GenericGF;
import reedsolomon.ReedSolomonDecoder;
import reedsolomon.ReedSolomonException;

import java.util.Map;

public final class MaxiCodeDecoder {
  public final ReedSolomonDecoder decoder;

  public MaxiCodeDecoder() {
    decoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
  }

  /**
   * Mode 0 corrects every codeword in the section; mode 1 takes even offsets and mode 2 odd
   * offsets, each as its own block. Example: length 84, 40 EC codewords and mode 2 give 62
   * codewords with 20 EC symbols. Only the first length positions are written back, so EC
   * codewords keep their read values.
   */
  public final void correctInterleaved(byte[] bytes, int startOfSection, int length, int numECCodeWords, int mode) throws ChecksumException {
    int total = length + numECCodeWords;
    int blockGap = mode == 0 ? 1 : 2;
    int[] codewords = new int[total / blockGap];
    for (int i = 0; i < total; i++) {
      int index = startOfSection + i;
      if (mode == 0 || (i % 2) == (mode - 1)) {
        codewords[i / blockGap] = bytes[index] & 0xFF;
      }
    }
    try {
      decoder.decode(codewords, numECCodeWords / blockGap);
    } catch (ReedSolomonException ignored) {
      throw ChecksumException.getChecksumInstance();
    }
    for (int i = 0; i < length; i++) {
      int index = startOfSection + i;
      if (mode == 0 || (i % 2) == (mode - 1)) {
        bytes[index] = (byte) codewords[i / blockGap];
      }
    }
  }

  public DecoderResult decode(BitMatrix image, Map hints) {
    try {
      byte[] bytes = new BitMatrixParser(image).readCodewords();

      // The primary block is 10 data and 10 EC codewords at 0..19; it is corrected first so the
      // mode nibble read next is reliable.
      correctInterleaved(bytes, 0, 10, 10, 0);
      int mode = bytes[0] & 0x0F;
      byte[] datawords;
      switch (mode) {
        case 2:
        case 3:
        case 4:
          correctInterleaved(bytes, 20, 84, 40, 1);
          correctInterleaved(bytes, 20, 84, 40, 2);
          datawords = new byte[94];
          break;
        case 5:
          correctInterleaved(bytes, 20, 68, 56, 1);
          correctInterleaved(bytes, 20, 68, 56, 2);
          datawords = new byte[78];
          break;
        default:
          throw FormatException.getFormatInstance();
      }

      // Primary EC codewords at 10..19 are skipped, so mode 5 yields 10 + 68 = 78 datawords.
      System.arraycopy(bytes, 0, datawords, 0, 10);
      System.arraycopy(bytes, 20, datawords, 10, datawords.length - 10);

      return DecodedBitStreamParser.decode(datawords, mode);
    } catch (Throwable thrown) {
      // Checked ChecksumException and FormatException leave this method unwrapped, though decode
      // declares neither.
      throw sneakyThrow(thrown);
    }
  }

  // Propagates checked decoding exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
