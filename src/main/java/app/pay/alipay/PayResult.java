/*
 * Parses a semicolon-separated raw payment result, reading each "key={value}" segment into the
 * resultStatus and result fields.
 */
package app.pay.alipay;

public class PayResult {

    public String resultStatus;
    public String result;

    public PayResult(String rawResult) {
        try {
            String[] resultParams = rawResult.split(";");
            String key_resultStatus = "resultStatus";
            String key_result = "result";
            for (String resultParam : resultParams) {
                if (resultParam.startsWith(key_resultStatus)) {
                    resultStatus = getValue(resultParam, key_resultStatus);
                }
                if (resultParam.startsWith(key_result)) {
                    result = getValue(resultParam, key_result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int prefixIndex = content.indexOf(prefix);
        // Returns the text between the prefix and the last '}'. For example, "result={a}b}" has
        // prefix length 8 and the last '}' at 11, which gives "a}b".
        return content.substring(prefixIndex + prefix.length(), content.lastIndexOf("}"));
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }

}
