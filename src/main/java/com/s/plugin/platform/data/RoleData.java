/*
 * Holds the role fields from setRoleInfo; level and balance are parsed to int.
 */
package com.s.plugin.platform.data;

/**
 * 游戏上报的角色信息
 */
public class RoleData {
    public String roleId;
    public String roleName;
    public int roleLevel;
    public String zoneId;
    public String zoneName;
    public int balance;
}
