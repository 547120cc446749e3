/* Stand-in for UpdateAppUtils' UI config (see update.UpdateAppUtils): the custom layout of the prompt. */
package model;

public class UiConfig {
    private Integer customLayoutId;

    /** The stand-in has the custom prompt only. */
    public void setUiType(String uiType) {
    }

    public void setCustomLayoutId(Integer customLayoutId) {
        this.customLayoutId = customLayoutId;
    }

    public Integer getCustomLayoutId() {
        return customLayoutId;
    }
}
