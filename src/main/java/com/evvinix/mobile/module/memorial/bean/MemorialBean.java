/*
 * Holds one memorial row for the list in MyMemorialFragment, parsed from the list reply by
 * GsonParser. It does not implement Serializable, so it cannot be put into an Intent whole; the
 * fragment copies selected fields into extras one by one instead. Its getters and setters only
 * return and store their fields.
 */
package com.evvinix.mobile.module.memorial.bean;

public class MemorialBean {

    /**
     * living_template_id, museum_id, cemetery_id and the two departed ids are forwarded to the
     * tomb and record screens, each turned into a String first.
     */
    private int living_template_id;
    /**
     * cemetery_id is also the only parameter of the edit request sent from each row's edit button.
     */
    private int cemetery_id;
    /**
     * cemetery_name becomes the row's title text.
     */
    private String cemetery_name;
    private int uid;
    private int tombstone_id;
    private int backdrop_id;
    /**
     * Object-typed fields give no static type, so code reading them must check the runtime type
     * before casting.
     */
    private Object privacy;
    private int rank;
    /**
     * add_time is shown unchanged in the row's time text; no formatting happens here.
     */
    private String add_time;
    private Object cemetery_type;
    private int visits;
    private int type;
    private Object famous_type;
    private Object psw;
    private Object file_path;
    /**
     * single_double is forwarded as an int extra, unlike the ids, which go as Strings.
     */
    private int single_double;
    private int museum_id;
    private int room_id;
    private int season_id;
    private Object museum_status;
    private Object worship_room;
    private int is_recommend;
    private Object jianjie;
    /**
     * cname and head_portrait fill each row's creator name and avatar image, and head_portrait is
     * passed straight to Glide as the load source.
     */
    private String cname;
    private String head_portrait;
    /**
     * An int field missing from the reply stays 0, so a departed id of 0 cannot be told apart from
     * an absent value.
     */
    private int departed_id1;
    private int departed_id2;

    public int getLiving_template_id() {
        return living_template_id;
    }

    public void setLiving_template_id(int living_template_id) {
        this.living_template_id = living_template_id;
    }

    public int getCemetery_id() {
        return cemetery_id;
    }

    public void setCemetery_id(int cemetery_id) {
        this.cemetery_id = cemetery_id;
    }

    public String getCemetery_name() {
        return cemetery_name;
    }

    public void setCemetery_name(String cemetery_name) {
        this.cemetery_name = cemetery_name;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTombstone_id() {
        return tombstone_id;
    }

    public void setTombstone_id(int tombstone_id) {
        this.tombstone_id = tombstone_id;
    }

    public int getBackdrop_id() {
        return backdrop_id;
    }

    public void setBackdrop_id(int backdrop_id) {
        this.backdrop_id = backdrop_id;
    }

    public Object getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Object privacy) {
        this.privacy = privacy;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public Object getCemetery_type() {
        return cemetery_type;
    }

    public void setCemetery_type(Object cemetery_type) {
        this.cemetery_type = cemetery_type;
    }

    public int getVisits() {
        return visits;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getFamous_type() {
        return famous_type;
    }

    public void setFamous_type(Object famous_type) {
        this.famous_type = famous_type;
    }

    public Object getPsw() {
        return psw;
    }

    public void setPsw(Object psw) {
        this.psw = psw;
    }

    public Object getFile_path() {
        return file_path;
    }

    public void setFile_path(Object file_path) {
        this.file_path = file_path;
    }

    public int getSingle_double() {
        return single_double;
    }

    public void setSingle_double(int single_double) {
        this.single_double = single_double;
    }

    public int getMuseum_id() {
        return museum_id;
    }

    public void setMuseum_id(int museum_id) {
        this.museum_id = museum_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getSeason_id() {
        return season_id;
    }

    public void setSeason_id(int season_id) {
        this.season_id = season_id;
    }

    public Object getMuseum_status() {
        return museum_status;
    }

    public void setMuseum_status(Object museum_status) {
        this.museum_status = museum_status;
    }

    public Object getWorship_room() {
        return worship_room;
    }

    public void setWorship_room(Object worship_room) {
        this.worship_room = worship_room;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public Object getJianjie() {
        return jianjie;
    }

    public void setJianjie(Object jianjie) {
        this.jianjie = jianjie;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public int getDeparted_id1() {
        return departed_id1;
    }

    public void setDeparted_id1(int departed_id1) {
        this.departed_id1 = departed_id1;
    }

    public int getDeparted_id2() {
        return departed_id2;
    }

    public void setDeparted_id2(int departed_id2) {
        this.departed_id2 = departed_id2;
    }
}
