package com.taltetix.newway.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One flat bean for every reply's data: each screen reads the members its request brings.
 */
public class UserData {
    private String id;
    private String name;
    private String token;
    private String uid;
    private String districtId;
    private String exam_cid1;
    private ChildBean category1;
    private List<ChildBean> category2;
    private ImInfoBean im_info;
    private List<ChildBean> child;
    private int select;
    private int selectAddress;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getExam_cid1() {
        return exam_cid1;
    }

    public ChildBean getCategory1() {
        return category1;
    }

    public List<ChildBean> getCategory2() {
        return category2;
    }

    public ImInfoBean getIm_info() {
        return im_info;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getSelectAddress() {
        return selectAddress;
    }

    public void setSelectAddress(int selectAddress) {
        this.selectAddress = selectAddress;
    }

    public static class ChildBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class ImInfoBean {
        private String accid;
        private String tokenIm;

        public String getAccid() {
            return accid;
        }

        public String getTokenIm() {
            return tokenIm;
        }
    }
}
