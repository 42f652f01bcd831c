// Stand-in for the channel SDK's role report (see ZCProxy).
package com.zhengchong.zcgamesdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameRoleInfo {
    public final Map<String, String> values = new LinkedHashMap<String, String>();

    public void setRole(String role) { values.put("role", role); }
    public void setRole_id(String roleId) { values.put("role_id", roleId); }
    public void setGame_name(String gameName) { values.put("game_name", gameName); }
    public void setZone(String zone) { values.put("zone", zone); }
    public void setZone_id(String zoneId) { values.put("zone_id", zoneId); }
    public void setRole_level(String roleLevel) { values.put("role_level", roleLevel); }
    public void setBalance(String balance) { values.put("balance", balance); }
}
