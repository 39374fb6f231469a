/*
 * Holds one account's purchase-plan snapshot: a current plan and a next (upgraded) plan, each with
 * an id, name, expiry timestamp and renewal flag, plus the account's code, card id, id and type.
 * Every field is filled through its setter. equals and hashCode cover the same twelve fields, so
 * two instances with matching values compare equal and hash alike, which keeps them usable as map
 * keys or set entries.
 */
package com.cv.media.account.login;

import java.util.Objects;
import app.net.model.BaseModel;

public class AccountPlan extends BaseModel {

    private int code = 0; //0：无购买计划；1：有购买计划
    private String cardId;
    private long accountId; //用户ID
    private int accountType;

    /**
     * Starts at -1 rather than 0, so the plan id stays -1 until a setter runs; upgradedPlanId
     * starts the same way.
     */
    private long currentPlanId = -1;//当期购买ID
    private String currentPlanName; //当期购买计划
    private long currentExpireTs;//当前计划到期时间
    private int currentRenewing;//当前计划是否已经自动续约， 0：为续约 1：自动续约

    private long upgradedPlanId = -1; //下期购买计划ID
    private String upgradedPlanName; //下期购买计划
    private long upgradedExpireTs; //下期计划到期时间
    private int upgradedRenewing; //下期计划是否已经自动续约， 0：为续约 1：自动续约

    public long getAccountId() {
        return accountId;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getCardId() {
        return cardId;
    }

    public int getCode() {
        return code;
    }

    public long getCurrentExpireTs() {
        return currentExpireTs;
    }

    public long getCurrentPlanId() {
        return currentPlanId;
    }

    public String getCurrentPlanName() {
        return currentPlanName;
    }

    public int getCurrentRenewing() {
        return currentRenewing;
    }

    public long getUpgradedExpireTs() {
        return upgradedExpireTs;
    }

    public long getUpgradedPlanId() {
        return upgradedPlanId;
    }

    public String getUpgradedPlanName() {
        return upgradedPlanName;
    }

    public int getUpgradedRenewing() {
        return upgradedRenewing;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCurrentExpireTs(long currentExpireTs) {
        this.currentExpireTs = currentExpireTs;
    }

    public void setCurrentPlanId(long currentPlanId) {
        this.currentPlanId = currentPlanId;
    }

    public void setCurrentPlanName(String currentPlanName) {
        this.currentPlanName = currentPlanName;
    }

    public void setCurrentRenewing(int currentRenewing) {
        this.currentRenewing = currentRenewing;
    }

    public void setUpgradedExpireTs(long upgradedExpireTs) {
        this.upgradedExpireTs = upgradedExpireTs;
    }

    public void setUpgradedPlanId(long upgradedPlanId) {
        this.upgradedPlanId = upgradedPlanId;
    }

    public void setUpgradedPlanName(String upgradedPlanName) {
        this.upgradedPlanName = upgradedPlanName;
    }

    public void setUpgradedRenewing(int upgradedRenewing) {
        this.upgradedRenewing = upgradedRenewing;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class test, rather than instanceof, means a subclass instance never equals an
        // AccountPlan, even with identical fields.
        if (o == null || AccountPlan.class != o.getClass()) {
            return false;
        }
        AccountPlan that = (AccountPlan) o;
        // The nine primitive fields are compared first with plain !=, so any mismatch returns
        // false before the string comparisons run.
        if(code != that.code ||
            accountId != that.accountId ||
            accountType != that.accountType ||
            currentPlanId != that.currentPlanId ||
            currentExpireTs != that.currentExpireTs ||
            currentRenewing != that.currentRenewing ||
            upgradedPlanId != that.upgradedPlanId ||
            upgradedExpireTs != that.upgradedExpireTs ||
            upgradedRenewing != that.upgradedRenewing){
            return false;
        }
        // Objects.equals treats two null strings as equal and a null against a non-null as
        // unequal, so unset names and card ids compare without throwing.
        return Objects.equals(cardId, that.cardId) &&
                Objects.equals(currentPlanName, that.currentPlanName) &&
                Objects.equals(upgradedPlanName, that.upgradedPlanName);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the primitives and combines all twelve fields; any field added to
        // equals must be added here too, or equal objects could hash differently.
        return Objects.hash(
                code, cardId, accountId,
                accountType,currentPlanId,
                currentPlanName,currentExpireTs,
                currentRenewing,upgradedPlanId,
                upgradedPlanName,upgradedExpireTs,
                upgradedRenewing);
    }
}
