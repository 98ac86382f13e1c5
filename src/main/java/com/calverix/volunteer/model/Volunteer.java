/*
 * Holds one volunteer account parsed from a JSON object: contact and agent details, levels and
 * flags, balance, profile texts and a few permission fields. The JSON constructor demands most
 * keys, turns 0/1 integers into booleans with 0 as the default, and reads the newest fields
 * leniently. getFullname falls back to the phone number, and getOF_username derives a name from
 * the inherited id. The empty constructor serves code that fills the fields itself.
 */
package com.calverix.volunteer.model;

import com.calverix.volunteer.utils.Utils;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Volunteer extends Item implements Serializable {
    private static final long serialVersionUID = 4023901390612871668L;
    /**
     * The fields are public, so other code may set them without going through the setters.
     */
    public String tel;
    public int agentStoreId;
    public String agent_memo;
    public int agent_level;
    public String agent_bank;
    public String agent_account;
    public String agent_account_name;
    public int level;
    public int delete_flag;

    /**
     * password holds whatever string the JSON carried under "password", and getPassword returns it
     * as stored.
     */
    public String password;
    public String create_id;
    public String create_date;
    public String update_id;
    public String update_date;
    public String fullname;
    public int exam_status;
    public int is_exchange;
    public double balance;
    public String pic_url;
    public String self_introduction_lang1;
    public String self_introduction_lang2;
    public long t_user_id;
    public String mobile;

    /**
     * These three booleans are filled from 0/1 integers in the JSON constructor, and they stay
     * false on an object built with the empty constructor.
     */
    public boolean isVerifiedEmail;
    public boolean isTranslatePopular;
    public boolean call_permissions;
    public String id_card_no;
    public String payment_method;

    public Volunteer() {
    }

    /**
     * Each get* read is required: a missing key, or for the number fields a value that cannot be
     * converted, throws JSONException and aborts construction.
     */
    public Volunteer(JSONObject json) throws JSONException {
        id = json.getLong("id");
        password = json.getString("password");
        tel = json.getString("tel");
        fullname = json.getString("fullname");
        // The JSON key is the lowercase "agentstoreid", while the field is named agentStoreId.
        agentStoreId = json.getInt("agentstoreid");
        agent_memo = json.getString("agent_memo");
        agent_level = json.getInt("agent_level");
        agent_bank = json.getString("agent_bank");
        agent_account = json.getString("agent_account");
        agent_account_name = json.getString("agent_account_name");

        level = json.getInt("level");
        // delete_flag and exam_status are kept as raw integers, and no boolean helpers interpret
        // them.
        delete_flag = json.getInt("delete_flag");
        create_id = json.getString("create_id");
        create_date = json.getString("create_date");
        update_id = json.getString("update_id");
        update_date = json.getString("update_date");
        exam_status = json.getInt("exam_status");
        is_exchange = json.getInt("is_exchange");
        // balance is a double parsed from the JSON value: for example, 12.5 stays 12.5 and a
        // whole-number value like 12 becomes 12.0.
        balance = json.getDouble("balance");
        pic_url = json.getString("pic_url");
        self_introduction_lang1 = json.getString("self_introduction_lang1");
        self_introduction_lang2 = json.getString("self_introduction_lang2");
        // t_user_id is read with getLong, so a missing key throws, unlike the optional id fields
        // of the other records.
        t_user_id = json.getLong("t_user_id");
        mobile = json.getString("mobile");

        // Only the integer 1 sets the flag; a missing key falls back to 0, and any other number,
        // such as 2, also gives false.
        if (json.optInt("account_valid", 0) == 1) {
            isVerifiedEmail = true;
        } else {
            isVerifiedEmail = false;
        }

        // The same 0/1 rule applies here: translate_popular 1 gives true, while an absent key or
        // any other value gives false.
        if (json.optInt("translate_popular", 0) == 1) {
            isTranslatePopular = true;
        } else {
            isTranslatePopular = false;
        }

        // Absent in older replies: no call permission, no ID card, no payment method.
        call_permissions = json.optInt("call_permissions", 0) == 1;
        // optString with no fallback returns an empty string rather than null, so callers should
        // test for emptiness.
        id_card_no = json.optString("id_card_no");
        payment_method = json.optString("payment_method");
    }

    public String getAgent_account() {
        return agent_account;
    }

    public void setAgent_account(String agent_account) {
        this.agent_account = agent_account;
    }

    public String getAgent_account_name() {
        return agent_account_name;
    }

    public void setAgent_account_name(String agent_account_name) {
        this.agent_account_name = agent_account_name;
    }

    public String getAgent_bank() {
        return agent_bank;
    }

    public void setAgent_bank(String agent_bank) {
        this.agent_bank = agent_bank;
    }

    public int getAgent_level() {
        return agent_level;
    }

    public void setAgent_level(int agent_level) {
        this.agent_level = agent_level;
    }

    public String getAgent_memo() {
        return agent_memo;
    }

    public void setAgent_memo(String agent_memo) {
        this.agent_memo = agent_memo;
    }

    public int getAgentStoreId() {
        return agentStoreId;
    }

    public void setAgentStoreId(int agentStoreId) {
        this.agentStoreId = agentStoreId;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getCreate_id() {
        return create_id;
    }

    public void setCreate_id(String create_id) {
        this.create_id = create_id;
    }

    public int getDelete_flag() {
        return delete_flag;
    }

    public void setDelete_flag(int delete_flag) {
        this.delete_flag = delete_flag;
    }

    public int getExam_status() {
        return exam_status;
    }

    public void setExam_status(int exam_status) {
        this.exam_status = exam_status;
    }

    public String getFullname() {
        // Falls back to tel when Utils.isEmpty reports fullname empty; for example, fullname ""
        // with tel "5551234" returns "5551234". The stored fullname is left unchanged.
        return Utils.isEmpty(fullname) ? tel : fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public int getIs_exchange() {
        return is_exchange;
    }

    public void setIs_exchange(int is_exchange) {
        this.is_exchange = is_exchange;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getSelf_introduction_lang1() {
        return self_introduction_lang1;
    }

    public void setSelf_introduction_lang1(String self_introduction_lang1) {
        this.self_introduction_lang1 = self_introduction_lang1;
    }

    public String getSelf_introduction_lang2() {
        return self_introduction_lang2;
    }

    public void setSelf_introduction_lang2(String self_introduction_lang2) {
        this.self_introduction_lang2 = self_introduction_lang2;
    }

    public long getT_user_id() {
        return t_user_id;
    }

    public void setT_user_id(long t_user_id) {
        this.t_user_id = t_user_id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getUpdate_id() {
        return update_id;
    }

    public void setUpdate_id(String update_id) {
        this.update_id = update_id;
    }

    /**
     * The field and the method share the name isVerifiedEmail, which Java allows because fields
     * and methods live in separate namespaces.
     */
    public boolean isVerifiedEmail() {
        return isVerifiedEmail;
    }

    public boolean isCall_permissions() {
        return call_permissions;
    }

    /**
     * getIdCardNo and getPaymentMethod have no matching setters, so these values come only from
     * the JSON constructor or from direct field writes.
     */
    public String getIdCardNo() {
        return id_card_no;
    }

    public String getPaymentMethod() {
        return payment_method;
    }

    public boolean isTranslatePopular() {
        return isTranslatePopular;
    }

    @Override
    public String toString() {
        // Prints only tel, agentStoreId and id, so the password, account and balance values stay
        // out of the output.
        return "Volunteer [tel=" + tel + ", agentStoreId=" + agentStoreId
                + ", id=" + id + "]";
    }

    /**
     * Builds the name from id, for example id 42 gives "volunteer_42", in ASCII digits whatever
     * the device locale.
     */
    public String getOF_username() {
        return String.format(Locale.US, "volunteer_%d", id);
    }

}
