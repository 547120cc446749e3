/*
 * Packed pinyin codes for the first 7000 characters from U+4E00.
 */
package text.pinyin;

final class PinyinTableOne {
    private static final byte[][] TABLE = PinyinConstants.table(0, 7000);
    static final byte[] HIGH_BITS = TABLE[0];
    static final byte[] LOW_BYTES = TABLE[1];
}
