/*
 * Mirrors the nested home-page reply: four sections, each a wrapper object whose data field holds
 * a list. Reading any list therefore takes two null checks, one for the section and one for its
 * data. Entries and images share the same routing fields (type, link, appid, appid_old, PATH), and
 * a caller switches on type to pick which of them to use. The separate inner names DataBeanX,
 * DataBean and DataBeanXX keep the three list element types apart.
 */
package com.example.jhuishou.model.json;

import java.util.List;

/**
 * The home page: notice, notice image, card classes (entries) and hot items.
 * An entry's or image's type: "2" web page with token, "3" without, "4" WeChat mini program,
 * "5" Alipay mini program, anything else a card class.
 */
public class HomeDateModel {
    private HomeNoticeBean home_notice;
    private ImgTypeBean img_type;
    private CardClassBean card_class;
    private HotRecyclingBean hot_recycling;

    public HomeNoticeBean getHome_notice() {
        return home_notice;
    }

    public ImgTypeBean getImg_type() {
        return img_type;
    }

    public CardClassBean getCard_class() {
        return card_class;
    }

    public HotRecyclingBean getHot_recycling() {
        return hot_recycling;
    }

    /**
     * Wraps just the notice text; the outer home_notice field is null when the reply lacks that
     * section.
     */
    public static class HomeNoticeBean {
        private String notice_content;

        public String getNotice_content() {
            return notice_content;
        }
    }

    /**
     * Each image row carries every routing field at once; which of link, appid, appid_old and PATH
     * matters depends on the row's type.
     */
    public static class ImgTypeBean {
        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        /**
         * Has the same routing fields as CardClassBean.DataBean but no name field, so an image row
         * has no caption text to show.
         */
        public static class DataBeanX {
            private String id;
            private String type;
            private String img_url;
            private String link;
            private String appid;
            private String appid_old;
            private String PATH;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getLink() {
                return link;
            }

            public String getAppid() {
                return appid;
            }

            public String getAppid_old() {
                return appid_old;
            }

            public String getPATH() {
                return PATH;
            }
        }
    }

    public static class CardClassBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * The element type that BannerAdapter pages through: it shows name and img_url in each
         * cell and hands the whole bean, with its absolute index, to the click listener.
         */
        public static class DataBean {
            private String id;
            private String name;
            private String img_url;
            private String type;
            private String link;
            private String appid;
            private String appid_old;
            private String PATH;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getType() {
                return type;
            }

            public String getLink() {
                return link;
            }

            public String getAppid() {
                return appid;
            }

            public String getAppid_old() {
                return appid_old;
            }

            public String getPATH() {
                return PATH;
            }
        }
    }

    public static class HotRecyclingBean {
        private List<DataBeanXX> data;

        public List<DataBeanXX> getData() {
            return data;
        }

        /**
         * Hot items are keyed by card_code rather than by a class id, and card_discount is kept as
         * the text sent.
         */
        public static class DataBeanXX {
            private String card_code;
            private String card_name;
            private String card_discount;
            private String img_url;

            public String getCard_code() {
                return card_code;
            }

            public String getCard_name() {
                return card_name;
            }

            public String getCard_discount() {
                return card_discount;
            }

            public String getImg_url() {
                return img_url;
            }
        }
    }
}
