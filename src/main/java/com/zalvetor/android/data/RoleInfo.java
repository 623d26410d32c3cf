/*
 * Holds one role's guild, sex, name, password, level, gold, experience and rank. Each field has
 * one getter and one setter, and neither does any validation.
 */
package com.zalvetor.android.data;

public final class RoleInfo {
    private String guild;
    private byte sex;
    private String name;
    private String password;
    /**
     * Stored as a short, and setLevel narrows its int argument. For example, 40000 becomes -25536,
     * because values above 32767 wrap.
     */
    private short level;
    private int gold;
    private int exp;
    private int rank;

    public final int getRank() {
        return this.rank;
    }

    public final void setSex(byte sex) {
        this.sex = sex;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * The cast keeps only the low 16 bits, and getLevel returns the narrowed value.
     */
    public final void setLevel(int level) {
        this.level = (short)level;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setGold(int gold) {
        this.gold = gold;
    }

    public final void setGuild(String guild) {
        this.guild = guild;
    }

    public final byte getSex() {
        return this.sex;
    }

    public final void setExp(int exp) {
        this.exp = exp;
    }

    public final short getLevel() {
        return this.level;
    }

    public final int getGold() {
        return this.gold;
    }

    public final int getExp() {
        return this.exp;
    }

    public final String getGuild() {
        return this.guild;
    }
}
