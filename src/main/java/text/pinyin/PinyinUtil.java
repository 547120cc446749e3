/*
 * Maps characters to pinyin names. A character's offset from U+4E00 picks one of three tables of
 * 7000 entries, readCode builds a 9-bit index from that table, and the index selects a name in
 * PinyinConstants.PINYIN_NAMES.
 */
package text.pinyin;

public final class PinyinUtil {

    private static int getPinyinIndex(char c) {
        int index = c - 0x4e00;
        // Example: offset 7005 falls in the second table at position 5.
        if (0 <= index && index < 7000) {
            return readCode(PinyinTableOne.HIGH_BITS, PinyinTableOne.LOW_BYTES, index);
        } else if (7000 <= index && index < 14000) {
            return readCode(PinyinTableTwo.HIGH_BITS, PinyinTableTwo.LOW_BYTES, index - 7000);
        } else {
            return readCode(PinyinTableThree.HIGH_BITS, PinyinTableThree.LOW_BYTES, index - 14000);
        }
    }

    // A code has 9 bits: the low 8 come from lowBytes, the 9th is packed bitwise in highBits.
    private static short readCode(byte[] highBits, byte[] lowBytes, int n) {
        int byteIndex = n / 8;
        int bitIndex = n % 8;
        short low = (short) (0xff & lowBytes[n]);
        // Example: n=13 reads lowBytes[13] and tests mask 5 of highBits[1]; if that bit is set,
        // 256 is added.
        return (highBits[byteIndex] & PinyinConstants.BIT_MASKS[bitIndex]) == 0 ? low : (short) (low | 0x100);
    }

    public static boolean isChineseChar(char c) {
        // An index of 0 counts as having no pinyin, so such characters are not treated as Chinese;
        // '〇' is accepted separately.
        return (('\u4E00' <= c && c <= '\u9FA5') && PinyinUtil.getPinyinIndex(c) > 0) || '〇' == c;
    }

    public static String toPinyin(char c) {
        if (PinyinUtil.isChineseChar(c)) {
            if (c == '〇') {
                return "LING";
            } else {
                return PinyinConstants.PINYIN_NAMES[PinyinUtil.getPinyinIndex(c)];
            }
        } else {
            // Characters that are not Chinese come back unchanged as one-character strings.
            return String.valueOf(c);
        }
    }

}
