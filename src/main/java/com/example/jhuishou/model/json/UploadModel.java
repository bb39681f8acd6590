/*
 * Models the reply to Request.getUploadInfomation: three upload states, each with its description
 * text, plus four lists of id, label and value items. The getters and setters do no validation or
 * copying, so callers read and change the fields directly. Two of the item types also carry an
 * upload flag that starts false.
 */
package com.example.jhuishou.model.json;

import java.io.Serializable;
import java.util.List;

public class UploadModel implements Serializable {
    /**
     * img_card_desc : 上传身份证图片：第二步识别身份证系统进行认证时用，一般自动获取。
     * img_card_state : 0身份证未上传 1通过 2审核中 3未通过
     * img_sv_desc : 第1步填写资料手机需上传个人近影照片，用人脸识别系统，一般自动获取
     * img_sv_state : 0未上传  1审核中2通过
     * img_ly_desc : 上学时粉笔字笔记本和教材书籍封面照片，可有手机拍照上传、也可以去兼职中拍照上传
     * img_ly_state : 0未上传   1审核通过  2审核中
     */

    private String img_card_desc;
    /**
     * The state ints are primitives, so a state that is never set reads 0, which cannot be told
     * apart from an explicit 0. The codes are not shared between fields: per the notes above,
     * img_sv_state swaps the meanings of 1 and 2 compared with the other two fields, so each field
     * needs its own mapping.
     */
    private int img_card_state;
    private String img_sv_desc;
    private int img_sv_state;
    private String img_ly_desc;
    private int img_ly_state;
    /**
     * The lists stay null until set, so check them before iterating. Getters return the stored
     * list itself, so edits made through a returned list change this bean.
     */
    private List<ListBean> list;
    private List<ImgCardBean> img_card;
    private List<ImgSvBean> img_sv;
    private List<ImgLyBean> img_ly;

    public String getImg_card_desc() {
        return img_card_desc;
    }

    public void setImg_card_desc(String img_card_desc) {
        this.img_card_desc = img_card_desc;
    }

    public int getImg_card_state() {
        return img_card_state;
    }

    public void setImg_card_state(int img_card_state) {
        this.img_card_state = img_card_state;
    }

    public String getImg_sv_desc() {
        return img_sv_desc;
    }

    public void setImg_sv_desc(String img_sv_desc) {
        this.img_sv_desc = img_sv_desc;
    }

    public int getImg_sv_state() {
        return img_sv_state;
    }

    public void setImg_sv_state(int img_sv_state) {
        this.img_sv_state = img_sv_state;
    }

    public String getImg_ly_desc() {
        return img_ly_desc;
    }

    public void setImg_ly_desc(String img_ly_desc) {
        this.img_ly_desc = img_ly_desc;
    }

    public int getImg_ly_state() {
        return img_ly_state;
    }

    public void setImg_ly_state(int img_ly_state) {
        this.img_ly_state = img_ly_state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<ImgCardBean> getImg_card() {
        return img_card;
    }

    public void setImg_card(List<ImgCardBean> img_card) {
        this.img_card = img_card;
    }

    public List<ImgSvBean> getImg_sv() {
        return img_sv;
    }

    public void setImg_sv(List<ImgSvBean> img_sv) {
        this.img_sv = img_sv;
    }

    public List<ImgLyBean> getImg_ly() {
        return img_ly;
    }

    public void setImg_ly(List<ImgLyBean> img_ly) {
        this.img_ly = img_ly;
    }

    /**
     * Each nested item type repeats the same three String fields but shares no supertype, so code
     * that handles them alike must still name the concrete class. Being static, each can be
     * created without an UploadModel instance.
     */
    public static class ListBean {
        /**
         * id : fac_card
         * setname : 正面地址
         */

        private String id;
        private String setname;
        private String setname_val;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSetname() {
            return setname;
        }

        public void setSetname(String setname) {
            this.setname = setname;
        }

        public String getSetname_val() {
            return setname_val;
        }

        public void setSetname_val(String setname_val) {
            this.setname_val = setname_val;
        }
    }

    /**
     * Card item; adds isUpload, which starts false and has no key in the sample above.
     */
    public static class ImgCardBean {
        /**
         * id : fac_card
         * setname : 正面地址
         */
        private boolean isUpload = false;


        private String id;
        private String setname;
        private String setname_val;

        /**
         * The accessors follow the boolean bean pattern isUpload()/setUpload(), so bean-style
         * introspection names this property upload rather than isUpload.
         */
        public boolean isUpload() {
            return isUpload;
        }

        public void setUpload(boolean upload) {
            isUpload = upload;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSetname() {
            return setname;
        }

        public void setSetname(String setname) {
            this.setname = setname;
        }

        public String getSetname_val() {
            return setname_val;
        }

        public void setSetname_val(String setname_val) {
            this.setname_val = setname_val;
        }
    }

    /**
     * Same fields and flag as ImgCardBean, but a separate class, so a list of one cannot be
     * assigned to a field typed for the other.
     */
    public static class ImgSvBean {
        /**
         * id : fac_card
         * setname : 正面地址
         */

        private boolean isUpload = false;
        private String id;
        private String setname;
        private String setname_val;

        public boolean isUpload() {
            return isUpload;
        }

        public void setUpload(boolean upload) {
            isUpload = upload;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSetname() {
            return setname;
        }

        public void setSetname(String setname) {
            this.setname = setname;
        }

        public String getSetname_val() {
            return setname_val;
        }

        public void setSetname_val(String setname_val) {
            this.setname_val = setname_val;
        }
    }

    /**
     * Unlike the card and sv items, this one has no isUpload flag, so an item of this type cannot
     * record its own upload status; only img_ly_state on the outer object carries one.
     */
    public static class ImgLyBean {
        /**
         * id : fac_card
         * setname : 正面地址
         */

        private String id;
        private String setname;
        private String setname_val;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSetname() {
            return setname;
        }

        public void setSetname(String setname) {
            this.setname = setname;
        }

        public String getSetname_val() {
            return setname_val;
        }

        public void setSetname_val(String setname_val) {
            this.setname_val = setname_val;
        }
    }
}
