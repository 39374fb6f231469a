/*
 * Serializable model for one language's list of contact entries: an int id, a language string, and
 * a list of ContactInfo records, each holding an id string, a name, a web URL, an image URL and a
 * Drawable. All state is plain fields read and written through getters and setters, with no checks
 * or defaults. ContactInfo is a non-static inner class, so each instance is tied to an enclosing
 * ContactItem and has to be created through one, as in item.new ContactInfo().
 */
package app.config.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.List;

public class ContactItem implements Serializable {

    private int id;
    private String language;

    /**
     * Stays null until setAppConfigList is called, so callers should check it before iterating.
     */
    private List<ContactInfo> appConfigList;

    public int getId() {
        return id;
    }

    public List<ContactInfo> getAppConfigList() {
        return appConfigList;
    }

    public String getLanguage() {
        return language;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAppConfigList(List<ContactInfo> appConfigList) {
        this.appConfigList = appConfigList;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public class ContactInfo implements Serializable{

        private String insId;
        private String name;
        private String webUrl;
        private String imageUrl;

        /**
         * Holds a ready-made Drawable object rather than a string, so it has to be supplied in
         * code through setQrDrawable.
         */
        private Drawable qrDrawable;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getInsId() {
            return insId;
        }

        public String getName() {
            return name;
        }

        public Drawable getQrDrawable() {
            return qrDrawable;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setInsId(String insId) {
            this.insId = insId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQrDrawable(Drawable qrDrawable) {
            this.qrDrawable = qrDrawable;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }


}
