package text.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pinyin names and the code of each character from U+4E00 to U+9FA5, computed once from
 * pinyin4j: a code is the index in PINYIN_NAMES of the character's first reading, 0 for none.
 */
final class PinyinConstants {
    static final byte[] BIT_MASKS = {1, 2, 4, 8, 16, 32, 64, (byte) 128};
    static final String[] PINYIN_NAMES;
    private static final short[] CODES = new short[0x9FA5 - 0x4E00 + 1];

    static {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        List<String> names = new ArrayList<>();
        names.add("");
        Map<String, Short> codes = new HashMap<>();
        try {
            for (int i = 0; i < CODES.length; i++) {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray((char) (0x4E00 + i), format);
                if (readings == null || readings.length == 0) continue;
                Short code = codes.get(readings[0]);
                if (code == null) {
                    code = (short) names.size();
                    codes.put(readings[0], code);
                    names.add(readings[0]);
                }
                CODES[i] = code;
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        PINYIN_NAMES = names.toArray(new String[0]);
    }

    /** HIGH_BITS and LOW_BYTES of count codes from offset on, packed as PinyinUtil.readCode reads them. */
    static byte[][] table(int offset, int count) {
        byte[] high = new byte[(count + 7) / 8], low = new byte[count];
        for (int n = 0; n < count; n++) {
            short code = CODES[offset + n];
            low[n] = (byte) code;
            if (code > 0xff) high[n / 8] |= BIT_MASKS[n % 8];
        }
        return new byte[][] {high, low};
    }
}
