/*
 * Stand-in for UpdateAppUtils' update config (see update.UpdateAppUtils): a forced update can't be
 * put off; the download settings go to the system's download, which the stand-in leaves alone.
 */
package model;

public class UpdateConfig {
    private boolean force;

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }

    public void setCheckWifi(boolean checkWifi) {
    }

    public void setShowNotification(boolean showNotification) {
    }

    public void setNotifyImgRes(int notifyImgRes) {
    }
}
