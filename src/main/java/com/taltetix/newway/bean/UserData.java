/*
 * Holds the data part of every kind of server reply in one flat class, with nested static classes
 * for the structured parts: id-name pairs, questions and their options, answer sheets, papers by
 * year, lessons with times, courses and their teachers. Members a reply lacks keep their defaults,
 * which are null for objects and 0 for the int and double ones, so 0 cannot be told apart from
 * absent. Only select and selectAddress have setters, so they are the members the app itself can
 * change after a reply is read; _child nests further UserData entries of this same shape.
 */
package com.taltetix.newway.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One flat bean for every reply's data: each screen reads the members its request brings.
 */
public class UserData {
    private String id;
    private String name;
    /**
     * Read only through getToken; no method here changes it, unlike select and selectAddress.
     */
    private String token;
    private String uid;
    private String districtId;
    private String exam_cid1;
    /**
     * A single ChildBean id-name pair, while category2 and child hold lists of the same type, so
     * an entry of either list has the same getId and getName as this one.
     */
    private ChildBean category1;
    private List<ChildBean> category2;
    /**
     * Holds accid and tokenIm together; it is a separate value from the top-level token, and it is
     * null when the reply has no such object.
     */
    private ImInfoBean im_info;
    private List<ChildBean> child;
    /**
     * One of the two members with a setter, so a screen can keep its own choice state on an entry;
     * as an int it reads 0 until set, the same as a chosen 0.
     */
    private int select;
    /**
     * Settable like select and defaulting to 0 the same way, so any "nothing chosen" meaning has
     * to be a value the callers agree on.
     */
    private int selectAddress;
    private String practiceID;
    private String title;
    /**
     * The questions of one paper, each a QuesListBean with its own stem, options, answer and
     * myAnswer.
     */
    private List<QuesListBean> quesList;
    /**
     * A single answer string at this level, separate from the myAnswer each QuesListBean carries.
     */
    private String myAnswer;
    private String condition;
    private String finish_time;
    private String difficulty;
    /**
     * Counts such as correct_num and question_num arrive as strings and must be parsed before any
     * arithmetic.
     */
    private String correct_num;
    private String question_num;
    /**
     * A double, unlike the string counts beside it; it reads 0.0 when the reply omits it.
     */
    private double percent;
    private String spend;
    /**
     * One SheetBean per entry, holding answer and ok, both as strings.
     */
    private List<SheetBean> sheet;
    private String practiceData;
    private String topScore;
    private String myScoreRanking;
    private String myPracticeCount;
    private String myAccuracy;
    private String allPracticeCount;
    private String myPracticeCountRank;
    private String practiceDay;
    private String quizTimeAll;
    private String creationCount;
    private String content;
    private String question;
    /**
     * MListBean entries hold only title and content, while the QListBean entries in qList add
     * question, analyzing and answer.
     */
    private List<MListBean> mList;
    private List<QListBean> qList;
    private String thumb;
    private String price;
    private String carriage;
    private String state;
    private String type;
    private String num;
    /**
     * Prices here are strings, so price, discountsPrice and actualPrice need parsing before they
     * can be compared or summed.
     */
    private String discountsPrice;
    private String actualPrice;
    private String sign;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Read through getPackageX; it sits with sign, appid, partnerid, prepayid, noncestr and
     * timestamp as plain strings that have getters only.
     */
    private String packageX;
    /**
     * Province, city and county are each a ChildBean id-name pair; street, reciever, contact and
     * phone sit beside it at this level rather than inside it.
     */
    private AddressBean address;
    private String street;
    private String reciever;
    private String contact;
    private String phone;
    private String imgPath;
    private String timeAll;
    /**
     * Typed as DyaCourseBean, whose is_live and buy_num are strings, while is_live at this level
     * is an int and buy_num a string.
     */
    private List<DyaCourseBean> dyaCourse;
    private String express_sn;
    private String express_company;
    /**
     * Each entry is a whole UserData, so a reply can nest to any depth and every level is read
     * with the same getters.
     */
    private List<UserData> _child;
    /**
     * Grouped by year: each YearsBean has a year_name and a list of YearDataBean entries of id and
     * title.
     */
    private List<YearsBean> years;
    private String total;
    private String done;
    private String paperID;
    /**
     * A double here, while QuesListBean keeps its own okPercent as a string, so the two need a
     * parse before being compared.
     */
    private double okPercent;
    private String picture;
    private String href;
    private String orderState;
    private String stem;
    private String sn;
    private String introduce;
    private String avatar;
    private String major;
    /**
     * starts and stars are two separate strings; setRatingBar in ViewHolder parses whichever
     * string it is handed with Float.parseFloat.
     */
    private String starts;
    private String stars;
    private String add_time;
    private String url;
    private String subtitle;
    private String lessons;
    private String teacherString;
    /**
     * An int flag that defaults to 0 when absent, unlike the string is_live in DyaCourseBean.
     */
    private int is_live;
    private String isBuy;
    /**
     * An int, so an absent value reads as 0.
     */
    private int collectCourse;
    private String buy_num;
    /**
     * Each entry has an id and title plus a TimeDataBean holding date, stime and etime as strings.
     */
    private List<ClassHourBean> classHourBeen;
    private StudentInfoBean studentInfo;
    private ImRoomBean im_room;
    /**
     * Lists of UserData.TeachersBean, the type ViewHolder.setRecycler takes; that method wants an
     * ArrayList, so a List from this getter may need copying into one first.
     */
    private List<TeachersBean> teachers;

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

    public String getPracticeID() {
        return practiceID;
    }

    public String getTitle() {
        return title;
    }

    public List<QuesListBean> getQuesList() {
        return quesList;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public String getCondition() {
        return condition;
    }

    public String getFinish_time() {
        return finish_time;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getCorrect_num() {
        return correct_num;
    }

    public String getQuestion_num() {
        return question_num;
    }

    public double getPercent() {
        return percent;
    }

    public String getSpend() {
        return spend;
    }

    public List<SheetBean> getSheet() {
        return sheet;
    }

    public String getPracticeData() {
        return practiceData;
    }

    public String getTopScore() {
        return topScore;
    }

    public String getMyScoreRanking() {
        return myScoreRanking;
    }

    public String getMyPracticeCount() {
        return myPracticeCount;
    }

    public String getMyAccuracy() {
        return myAccuracy;
    }

    public String getAllPracticeCount() {
        return allPracticeCount;
    }

    public String getMyPracticeCountRank() {
        return myPracticeCountRank;
    }

    public String getPracticeDay() {
        return practiceDay;
    }

    public String getQuizTimeAll() {
        return quizTimeAll;
    }

    public String getCreationCount() {
        return creationCount;
    }

    public String getContent() {
        return content;
    }

    public String getQuestion() {
        return question;
    }

    public List<MListBean> getMList() {
        return mList;
    }

    public List<QListBean> getQList() {
        return qList;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getCarriage() {
        return carriage;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getNum() {
        return num;
    }

    public String getDiscountsPrice() {
        return discountsPrice;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public String getSign() {
        return sign;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSn() {
        return sn;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMajor() {
        return major;
    }

    public String getStarts() {
        return starts;
    }

    public String getStars() {
        return stars;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getUrl() {
        return url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLessons() {
        return lessons;
    }

    public String getTeacherString() {
        return teacherString;
    }

    public int getIs_live() {
        return is_live;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public int getCollectCourse() {
        return collectCourse;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public List<ClassHourBean> getClassHourBeen() {
        return classHourBeen;
    }

    public StudentInfoBean getStudentInfo() {
        return studentInfo;
    }

    public ImRoomBean getIm_room() {
        return im_room;
    }

    public List<TeachersBean> getTeachers() {
        return teachers;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getStem() {
        return stem;
    }

    public List<UserData> get_child() {
        return _child;
    }

    public List<YearsBean> getYears() {
        return years;
    }

    public String getTotal() {
        return total;
    }

    public String getDone() {
        return done;
    }

    public String getPaperID() {
        return paperID;
    }

    public double getOkPercent() {
        return okPercent;
    }

    public String getPicture() {
        return picture;
    }

    public String getHref() {
        return href;
    }

    public String getTimeAll() {
        return timeAll;
    }

    public List<DyaCourseBean> getDyaCourse() {
        return dyaCourse;
    }

    public String getExpress_sn() {
        return express_sn;
    }

    public String getExpress_company() {
        return express_company;
    }

    public AddressBean getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getReciever() {
        return reciever;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public String getImgPath() {
        return imgPath;
    }

    /**
     * Only getters; any of the three parts may be null when the reply leaves it out.
     */
    public static class AddressBean {
        private ChildBean provinceInfo, cityInfo, countyInfo;

        public ChildBean getProvinceInfo() {
            return provinceInfo;
        }

        public ChildBean getCityInfo() {
            return cityInfo;
        }

        public ChildBean getCountyInfo() {
            return countyInfo;
        }
    }

    public static class DyaCourseBean {
        private String id, title, price, period, buy_num, is_live;
        private List<TeachersBean> teachers;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getPeriod() {
            return period;
        }

        public String getBuy_num() {
            return buy_num;
        }

        public String getIs_live() {
            return is_live;
        }

        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        /**
         * Has the same name and avatar fields as UserData.TeachersBean but is a separate class, so
         * these lists cannot be passed where UserData.TeachersBean is expected, as in
         * ViewHolder.setRecycler.
         */
        public static class TeachersBean {
            private String name, avatar;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }

    public static class YearsBean {
        private String year_name;
        private List<YearDataBean> year_data;

        public String getYear_name() {
            return year_name;
        }

        public List<YearDataBean> getYear_data() {
            return year_data;
        }

        /**
         * One entry of a year: just id and title.
         */
        public static class YearDataBean {
            private String id, title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }

    public static class ClassHourBean {
        private String id, title;
        private TimeDataBean timeData;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public TimeDataBean getTimeData() {
            return timeData;
        }

        /**
         * All three values are strings, so ordering or time arithmetic needs parsing first.
         */
        public static class TimeDataBean {
            private String date, stime, etime;

            public String getDate() {
                return date;
            }

            public String getStime() {
                return stime;
            }

            public String getEtime() {
                return etime;
            }
        }
    }

    /**
     * Only a name and avatar; it has the same shape as TeachersBean but is a distinct type.
     */
    public static class StudentInfoBean {
        private String name, avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class ImRoomBean {
        private String roomid;

        public String getRoomid() {
            return roomid;
        }
    }

    public static class TeachersBean {
        private String name, avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class MListBean {
        private String title, content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public static class QListBean {
        private String title, question, analyzing, answer;

        public String getTitle() {
            return title;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnalyzing() {
            return analyzing;
        }

        public String getAnswer() {
            return answer;
        }
    }

    /**
     * okPercent and spend are strings here, unlike the double okPercent of the enclosing class;
     * the options are held apart in OptionsBean.
     */
    public static class QuesListBean {
        private String id, stem, type, material, okPercent, spend, analyzing, examPoint, fallibility, source, answer, myAnswer;
        private OptionsBean options;

        public String getId() {
            return id;
        }

        public String getStem() {
            return stem;
        }

        public String getType() {
            return type;
        }

        public String getMaterial() {
            return material;
        }

        public String getOkPercent() {
            return okPercent;
        }

        public String getSpend() {
            return spend;
        }

        public String getAnalyzing() {
            return analyzing;
        }

        public String getExamPoint() {
            return examPoint;
        }

        public String getFallibility() {
            return fallibility;
        }

        public String getSource() {
            return source;
        }

        public String getAnswer() {
            return answer;
        }

        public String getMyAnswer() {
            return myAnswer;
        }

        public OptionsBean getOptions() {
            return options;
        }

        /**
         * Exactly four fields, A to D, so a question with more options cannot be held, and each
         * missing one reads null.
         */
        public static class OptionsBean {
            private String A, B, C, D;

            public String getA() {
                return A;
            }

            public String getB() {
                return B;
            }

            public String getC() {
                return C;
            }

            public String getD() {
                return D;
            }
        }
    }

    /**
     * ok is a string, not a boolean, so callers compare its text.
     */
    public static class SheetBean {
        private String answer, ok;

        public String getAnswer() {
            return answer;
        }

        public String getOk() {
            return ok;
        }
    }

    /**
     * The only nested class here that implements Serializable, so these id-name pairs can go
     * through Java serialization while the other beans cannot.
     */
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

    /**
     * Groups accid with tokenIm, apart from the top-level token.
     */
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
