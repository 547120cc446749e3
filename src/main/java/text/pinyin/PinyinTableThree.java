/*
 * Packed pinyin codes for offsets 14000 to 20901, the last 6902 characters.
 */
package text.pinyin;

final class PinyinTableThree {
    private static final byte[][] TABLE = PinyinConstants.table(14000, 6902);
    static final byte[] HIGH_BITS = TABLE[0];
    static final byte[] LOW_BYTES = TABLE[1];
}
