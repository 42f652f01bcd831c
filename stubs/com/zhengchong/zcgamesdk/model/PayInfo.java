// Stand-in for the channel SDK's pay order (see ZCProxy).
package com.zhengchong.zcgamesdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayInfo {
    public final Map<String, String> values = new LinkedHashMap<String, String>();

    public void setZone(String zone) { values.put("zone", zone); }
    public void setZone_id(String zoneId) { values.put("zone_id", zoneId); }
    public void setRole(String role) { values.put("role", role); }
    public void setRole_id(String roleId) { values.put("role_id", roleId); }
    public void setOrder(String order) { values.put("order", order); }
    public void setOrder_amount(String orderAmount) { values.put("order_amount", orderAmount); }
    public void setProduct_id(String productId) { values.put("product_id", productId); }
    public void setProduct_name(String productName) { values.put("product_name", productName); }
    public void setProduct_quantity(String quantity) { values.put("product_quantity", quantity); }
    public void setCallback(String callback) { values.put("callback", callback); }
}
