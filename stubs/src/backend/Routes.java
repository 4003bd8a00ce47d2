/*
 * The paths of the backend stand-in (see BackendServer) and the work each one does on the data the
 * server keeps.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers a handler for each backend path on a BackendServer, grouped into account, order,
 * store, article, package and seven marketing-activity sets, the last built from one shared list,
 * insert-or-update and delete template. Each handler reads request fields, rejects bad input by
 * throwing BackendServer.Refused with a user-facing message, reads and edits the server's
 * in-memory tables of LinkedHashMap rows, may set a reply message, and returns the reply data. The
 * tables tie the paths together: registering a merchant also creates a pay order whose orderNumber
 * getPrice and appPay later look up, and stores, singles and packages are referenced from packages
 * and activities. The shared save and delete helpers act on a row only when its busUserId matches
 * the caller's.
 */
final class Routes {
    private Routes() {
    }

    static void register(final BackendServer s) {
        account(s);
        orders(s);
        stores(s);
        articles(s);
        packages(s);
        activity(s, "coupons", "/api/activities/coupons/getCouponsList",
                "/api/activities/coupons/insertOrUpdateCoupons", "/api/activities/coupons/deleteCoupons", "couponsId");
        activity(s, "arrivedCoupons", "/api/activities/arrivedCoupons/getArrivedCouponsList",
                "/api/activities/arrivedCoupons/insertOrUpdateArrivedCouponsAsync",
                "/api/activities/arrivedCoupons/deleteArrivedCoupons", "arrivedCouponsId");
        activity(s, "limitedPreferential", "/api/activities/limitedPreferential/getLimitedPreferentialList",
                "/api/activities/limitedPreferential/insertOrUpdateLimitedPreferential",
                "/api/activities/limitedPreferential/deleteLimitedPreferential", "limitedPreferentialId");
        activity(s, "lessSpending", "/api/activities/lessSpending/getLessSpendingList",
                "/api/activities/lessSpending/insertOrUpdateLessSpending",
                "/api/activities/lessSpending/deleteLessSpending", "lessSpendingId");
        activity(s, "customize", "/api/v3/activities/customize/GetCustomizeList",
                "/api/v3/activities/customize/insertOrUpdateCustomize",
                "/api/v3/activities/customize/deleteCustomize", "customizeId");
        activity(s, "friendsHelp", "/api/activities/friendsHelp/getFriendsHelpList",
                "/api/activities/friendsHelp/insertOrUpdateFriendsHelp",
                "/api/activities/friendsHelp/deleteFriendsHelp", "friendsHelpId");
        activity(s, "fightAlone", "/api/activities/fightAlone/getFightAloneList",
                "/api/activities/fightAlone/insertOrUpdateFightAlone",
                "/api/activities/fightAlone/deleteFightAlone", "fightAloneId");
    }

    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private static void require(boolean condition, String message) throws BackendServer.Refused {
        if (!condition) {
            throw new BackendServer.Refused(message);
        }
    }

    private static void account(final BackendServer s) {
        s.route("/api/v3/businesses/business/userLogin", (r, a) -> {
            Map<String, Object> m = s.find("merchants", "account", r.get("Account"));
            if (m == null) {
                m = s.find("merchants", "phone", r.get("Account"));
            }
            require(m != null && r.get("Password").equals(m.get("password")), "账号或密码错误");
            s.table("logins").add(0, row("busUserId", m.get("id"), "creationTime", BackendServer.now(),
                    "phoneCatagory", r.get("phoneCatagory"), "uniqueIdentifier", r.get("uniqueIdentifier"),
                    "appVersion", r.get("appVersion"), "systemVersion", r.get("systemVersion"),
                    "systemName", r.get("systemName")));
            a.put("message", "登录成功");
            return row("id", m.get("id"), "account", m.get("account"), "phone", m.get("phone"),
                    "invitationCode", m.get("invitationCode"), "busOrderNumber", m.get("busOrderNumber"),
                    "state", m.get("state"));
        });
        s.route("/api/v2/publics/public/getAndroidFileMessage", (r, a) -> s.update);
        s.route("/api/v3/publics/public/sendValidateCode", (r, a) -> {
            require(r.get("PhoneNumber").matches("\\d{11}"), "手机号码格式不正确");
            s.issueCode(r.get("PhoneNumber"));
            a.put("message", "验证码已发送");
            return null;
        });
        s.route("/api/v3/businesses/business/register", (r, a) -> {
            require(!r.get("Account").isEmpty() && !r.get("Password").isEmpty(), "请填写账号和密码");
            require(r.get("Password").equals(r.get("ConfirmPassword")), "两次密码不一致");
            s.checkCode(r.get("PhoneNumber"), r.get("UserCode"));
            require(s.find("merchants", "account", r.get("Account")) == null
                    && s.find("merchants", "phone", r.get("PhoneNumber")) == null, "该账号已注册");
            String id = s.newId();
            String orderId = s.newId();
            String orderNumber = "BO" + s.newId();
            String invitation = id.substring(0, 6);
            s.table("merchants").add(row("id", id, "account", r.get("Account"), "password", r.get("Password"),
                    "phone", r.get("PhoneNumber"), "state", "10071001", "invitationCode", invitation,
                    "invitedBy", r.get("invitationCode"), "isHelpFill", r.get("isHelpFill"),
                    "busOrderNumber", orderNumber));
            s.table("payOrders").add(row("orderId", orderId, "orderNumber", orderNumber, "busUserId", id,
                    "price", s.update.get("entryFee"), "paid", "false"));
            a.put("message", "注册成功");
            return row("id", id, "isHelpFill", r.get("isHelpFill"), "orderId", orderId, "orderNumber", orderNumber,
                    "invitationCode", invitation, "phone", r.get("PhoneNumber"));
        });
        s.route("/api/businesses/business/forgotPassword", (r, a) -> {
            Map<String, Object> m = s.find("merchants", "phone", r.get("phone"));
            require(m != null, "该手机号未注册");
            s.checkCode(r.get("phone"), r.get("validateCode"));
            require(!r.get("newPassword").isEmpty(), "请输入新密码");
            m.put("password", r.get("newPassword"));
            a.put("message", "密码已重置");
            return null;
        });
        s.route("/api/ourselves/mySelf/changePassword", (r, a) -> {
            Map<String, Object> m = s.merchant(r, "busUserId");
            require(r.get("oldPassword").equals(m.get("password")), "原密码错误");
            require(!r.get("newPassword").isEmpty() && r.get("newPassword").equals(r.get("confirmPassword")),
                    "两次密码不一致");
            m.put("password", r.get("newPassword"));
            a.put("message", "密码修改成功");
            return null;
        });
        s.route("/api/ourselves/mySelf/validateOldPhone", (r, a) -> {
            require(s.find("merchants", "phone", r.get("oldPhone")) != null, "该手机号未注册");
            s.checkCode(r.get("oldPhone"), r.get("validateCode"));
            a.put("message", "验证成功");
            return null;
        });
        s.route("/api/ourselves/mySelf/changePhone", (r, a) -> {
            Map<String, Object> m = s.merchant(r, "busUserId");
            require(s.find("merchants", "phone", r.get("newPhone")) == null, "该手机号已被使用");
            s.checkCode(r.get("newPhone"), r.get("validateCode"));
            m.put("phone", r.get("newPhone"));
            a.put("message", "手机号更换成功");
            return null;
        });
        s.route("/api/ourselves/mySelf/insertFeedback", (r, a) -> {
            require(!r.get("advice").isEmpty(), "请填写意见");
            s.table("feedbacks").add(row("userId", r.get("userId"), "advice", r.get("advice"),
                    "telePhone", r.get("telePhone"), "feedBackType", r.get("feedBackType"), "creationTime", BackendServer.now()));
            return null;
        });
        s.route("/api/businesses/business/getIndustry", (r, a) -> s.table("industries"));
        s.route("/api/businesses/business/uplodStoreImage", (r, a) -> {
            require(r.file != null, "没有图片");
            String name = r.fileName == null ? "" : r.fileName;
            String path = "/Upload/" + s.newId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png");
            s.uploads.put(path, r.file);
            return path;
        });
        s.route("/api/v3/businesses/business/submitQualification", (r, a) -> {
            Map<String, Object> m = s.merchant(r, "busUserId");
            require(!r.get("registrationNumber").isEmpty() && !r.get("licenseName").isEmpty()
                    && !r.get("name").isEmpty(), "资料不完整");
            require(!r.get("businessLicensePhoto").isEmpty()
                    || !r.get("handheldID").isEmpty() && !r.get("HandheldIDC").isEmpty(), "请上传证件照片");
            m.put("qualification", new LinkedHashMap<String, String>(r.fields));
            m.put("state", "10071005");
            a.put("message", "资料已提交，请缴纳入驻费");
            return row("account", m.get("account"), "state", m.get("state"));
        });
        s.route("/api/businesses/business/insertStore", (r, a) -> {
            s.merchant(r, "BusUserId");
            require(!r.get("BusName").isEmpty(), "请填写门店名称");
            String id = s.newId();
            s.table("stores").add(row("storeId", id, "busUserId", r.get("BusUserId"), "busName", r.get("BusName"),
                    "mainPhone", r.get("MainPhone"), "otherPhone", "", "storeAddress", r.get("StoreAddress"),
                    "detailAddress", "", "storeFirstMap", r.get("StoreFirstMap"), "picture", r.get("StoreFirstMap"),
                    "accessory", files(r.get("environmentMap")), "industryId", r.get("IndusId"),
                    "industry", industryName(s, r.get("IndusId")), "latitude", r.get("Latitude"),
                    "longitude", r.get("Longitude"), "district", r.get("District"), "hoursStart", "", "hoursOver", "",
                    "busStateDic", "10071002", "busStateValue", "审核中"));
            return id;
        });
        s.route("/api/v3/pays/pay/getPrice", (r, a) -> {
            Map<String, Object> order = s.find("payOrders", "orderNumber", r.get("orderNumber"));
            require(order != null, "订单不存在");
            return row("orderNumber", order.get("orderNumber"), "price", order.get("price"));
        });
        s.route("/api/v2/pays/pay/appPay", (r, a) -> {
            Map<String, Object> order = s.find("payOrders", "orderNumber", r.get("orderNumber"));
            require(order != null, "订单不存在");
            require(r.get("payType").equals("10171001") || r.get("payType").equals("10171002"), "请选择支付方式");
            if (r.get("payType").equals("10171001")) {
                return "out_trade_no=\"" + order.get("orderNumber") + "\"&total_fee=\"" + order.get("price") + "\"";
            }
            return row("appId", "stand-in", "mchId", "stand-in", "prepayId", "PP" + order.get("orderNumber"),
                    "nonceStr", s.newId(), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "packagePay", "Sign=WXPay", "sign", "");
        });
        s.route("/api/publics/public/getBankList", (r, a) -> s.table("banks"));
        s.route("/api/publics/public/validateBankCard", (r, a) -> {
            s.merchant(r, "Id");
            require(r.get("BankICardID").matches("\\d{12,19}"), "银行卡号不正确");
            s.checkCode(r.get("Phone"), r.get("BusCode"));
            s.table("bankCards").add(row("busUserId", r.get("Id"), "bankICardID", r.get("BankICardID"),
                    "bankName", r.get("BankName"), "bankType", r.get("BankType"), "lineNumber", r.get("LineNumber"),
                    "name", r.get("Name"), "idCard", r.get("IDCard"), "phone", r.get("Phone")));
            a.put("message", "银行卡绑定成功");
            return null;
        });
        s.route("/api/v3/audits/admin/getAllLoginTemList", (r, a) -> s.table("logins"));
    }

    private static List<Map<String, Object>> files(String joined) {
        List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
        for (String path : joined.split(",")) {
            if (!path.trim().isEmpty()) {
                files.add(row("filePath", path.trim()));
            }
        }
        return files;
    }

    private static String industryName(BackendServer s, String id) {
        for (Map<String, Object> group : s.table("industries")) {
            for (Map<String, Object> child : BackendServer.<List<Map<String, Object>>>cast(group.get("children"))) {
                if (id.equals(child.get("id"))) {
                    return (String) child.get("name");
                }
            }
        }
        return "";
    }

    private static void orders(final BackendServer s) {
        s.route("/api/orders/order/validateOrder", (r, a) -> {
            require(!r.get("code").isEmpty(), "请输入验证码");
            Map<String, Object> order = s.find("orders", "code", r.get("code"));
            require(order != null && r.get("busUserId").equals(order.get("busUserId")), "验证码不存在");
            require(!"true".equals(order.get("validated")), "该验证码已使用");
            order.put("validated", "true");
            order.put("creationTime", BackendServer.now());
            a.put("message", "验证成功");
            return null;
        });
        s.route("/api/orders/order/getOrderByValidateSuccess", (r, a) -> {
            int count = 0;
            String today = BackendServer.now().substring(0, 10);
            for (Map<String, Object> order : validated(s, r.get("busUserId"))) {
                if (String.valueOf(order.get("creationTime")).startsWith(today)) {
                    count++;
                }
            }
            return String.valueOf(count);
        });
        s.route("/api/orders/order/getValidateOrderRecordByTrue", (r, a) -> validated(s, r.get("busUserId")));
    }

    private static List<Map<String, Object>> validated(BackendServer s, String busUserId) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : s.where("orders", "busUserId", busUserId)) {
            if ("true".equals(order.get("validated"))) {
                rows.add(order);
            }
        }
        return rows;
    }

    private static void stores(final BackendServer s) {
        s.route("/api/stores/store/getAllStoreList", (r, a) -> {
            List<Map<String, Object>> stores = s.where("stores", "busUserId", r.get("BusUserId"));
            return stores.isEmpty() ? null : stores;
        });
        s.route("/api/v3/stores/store/insertOrUpdateStoer", (r, a) -> {
            s.merchant(r, "BusUserId");
            require(!r.get("busName").isEmpty(), "请填写门店名称");
            Map<String, Object> store = r.get("storeId").isEmpty() ? null : s.find("stores", "storeId", r.get("storeId"));
            if (store == null) {
                require(r.get("storeId").isEmpty(), "门店不存在");
                store = row("storeId", s.newId(), "busUserId", r.get("BusUserId"));
                s.table("stores").add(store);
            }
            for (String key : new String[]{"busName", "hoursStart", "hoursOver", "mainPhone", "otherPhone",
                    "storeAddress", "detailAddress", "storeFirstMap", "industryId"}) {
                store.put(key, r.get(key));
            }
            store.put("latitude", r.get("Latitude"));
            store.put("longitude", r.get("Longitude"));
            store.put("district", r.get("District"));
            store.put("picture", r.get("storeFirstMap"));
            store.put("industry", industryName(s, r.get("industryId")));
            store.put("accessory", files(r.get("environmentMap")));
            store.put("busStateDic", "10071002");
            store.put("busStateValue", "审核中");
            a.put("message", "提交成功，等待审核");
            return store.get("storeId");
        });
    }

    private static void articles(final BackendServer s) {
        s.route("/api/articles/article/getBusExperienceList", (r, a) -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> article : s.table("articles")) {
                Map<String, Object> item = new LinkedHashMap<String, Object>(article);
                List<Object> likes = BackendServer.cast(article.get("likedBy"));
                item.remove("likedBy");
                item.put("likeNumber", String.valueOf(likes.size()));
                item.put("isLike", String.valueOf(likes.contains(r.get("busUserId"))));
                rows.add(item);
            }
            return rows;
        });
        s.route("/api/articles/article/likeArticle", (r, a) -> {
            Map<String, Object> article = s.find("articles", "id", r.get("articleId"));
            require(article != null, "文章不存在");
            List<Object> likes = BackendServer.cast(article.get("likedBy"));
            require(!likes.contains(r.get("busUserId")), "已经点过赞了");
            likes.add(r.get("busUserId"));
            a.put("message", "点赞成功");
            return null;
        });
    }

    private static void packages(final BackendServer s) {
        s.route("/api/packages/package/getPackageList", (r, a) -> s.where("packages", "busUserId", r.get("busUserId")));
        s.route("/api/v3/packages/singleProduct/getSingleList", (r, a) -> s.where("singles", "busUserId", r.get("busUserId")));
        s.route("/api/v3/packages/singleProduct/insertSingle", (r, a) -> {
            s.merchant(r, "busUserId");
            require(!r.get("singleName").isEmpty() && !r.get("singlePrice").isEmpty(), "请填写单品名称和价格");
            String id = s.newId();
            s.table("singles").add(row("id", id, "singleProductId", id, "busUserId", r.get("busUserId"),
                    "singleName", r.get("singleName"), "unit", r.get("unit"), "singlePrice", r.get("singlePrice"),
                    "singleFirstMap", r.get("singleFirstMap"), "creationTime", BackendServer.now()));
            a.put("message", "单品添加成功");
            return id;
        });
        s.route("/api/packages/package/insertOrUpdatePackageList", (r, a) -> {
            s.merchant(r, "busUserId");
            require(!r.get("packageName").isEmpty(), "请填写套餐名称");
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            Object chosen = s.json(r.get("packageToSingleProducts"));
            require(chosen instanceof List && !((List<?>) chosen).isEmpty(), "请选择单品");
            for (Object element : (List<?>) chosen) {
                Map<String, Object> choice = BackendServer.cast(element instanceof String ? s.json((String) element) : element);
                String singleId = String.valueOf(choice.get("singleProductId"));
                Map<String, Object> single = s.find("singles", "singleProductId", singleId);
                require(single != null, "单品不存在");
                items.add(row("singleProductId", singleId, "singleName", single.get("singleName"),
                        "singleNumber", ((Number) choice.get("singleNumber")).intValue()));
            }
            Map<String, Object> item = save(s, "packages", r.get("packageId"), r.get("busUserId"));
            item.put("packageId", item.get("id"));
            item.put("packageName", r.get("packageName"));
            item.put("packageFirstMap", r.get("packageFirstMap"));
            item.put("packageImage", r.get("packageImage"));
            item.put("accessories", files(r.get("packageImage")));
            item.put("packageToSingleProducts", items);
            a.put("message", "保存成功");
            return item.get("id");
        });
        s.route("/api/packages/package/deletePackage", (r, a) -> {
            delete(s, "packages", r.get("packageId"), r.get("busUserId"));
            return null;
        });
    }

    /** Finds the merchant's item to update, or adds a new one when the id is empty. */
    private static Map<String, Object> save(BackendServer s, String table, String id, String busUserId)
            throws BackendServer.Refused {
        if (id.isEmpty()) {
            Map<String, Object> item = row("id", s.newId(), "busUserId", busUserId, "creationTime", BackendServer.now(),
                    "useNumber", "0", "visitNumber", "0", "state", "10091002", "stateValue", "审核中");
            s.table(table).add(0, item);
            return item;
        }
        Map<String, Object> item = s.find(table, "id", id);
        require(item != null && busUserId.equals(item.get("busUserId")), "该活动不存在");
        item.put("lastModificationTime", BackendServer.now());
        return item;
    }

    private static void delete(BackendServer s, String table, String id, String busUserId) throws BackendServer.Refused {
        Map<String, Object> item = s.find(table, "id", id);
        require(item != null && busUserId.equals(item.get("busUserId")), "该项目不存在");
        s.table(table).remove(item);
    }

    private static final String[] ACTIVITY_FIELDS = {"image", "storeIds", "title", "content", "limitTime",
            "limitations", "discount", "price", "packageId", "starTime", "overTime", "howFull", "howLess", "type",
            "capAmount", "peoNumber", "customeizeType"};

    /** One kind of marketing activity: its list, its insert-or-update and its delete. */
    private static void activity(final BackendServer s, final String table, String list, String save,
                                 String delete, final String idKey) {
        s.route(list, (r, a) -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> item : s.where(table, "busUserId", r.get("busUserId"))) {
                if (r.get("customeizeType").isEmpty() || r.get("customeizeType").equals(item.get("customeizeType"))) {
                    rows.add(item);
                }
            }
            return rows;
        });
        s.route(save, (r, a) -> {
            s.merchant(r, "busUserId");
            require(!r.get("title").isEmpty() && r.get("title").length() <= 20, "活动主题为1到20个字");
            require(!r.get("storeIds").isEmpty(), "请选择门店");
            if (table.equals("coupons")) {
                double discount = Double.parseDouble(r.get("discount").isEmpty() ? "0" : r.get("discount"));
                require(discount > 0 && discount < 10, "折扣须小于10");
            }
            Map<String, Object> item = save(s, table, r.get(idKey), r.get("busUserId"));
            for (String field : ACTIVITY_FIELDS) {
                if (r.fields.containsKey(field)) {
                    item.put(field, r.get(field));
                }
            }
            item.put(idKey, item.get("id"));
            List<Map<String, Object>> storeList = new ArrayList<Map<String, Object>>();
            for (String storeId : r.get("storeIds").split(",")) {
                Map<String, Object> store = s.find("stores", "storeId", storeId.trim());
                if (store != null) {
                    storeList.add(row("busName", store.get("busName")));
                }
            }
            item.put("storeList", storeList);
            Map<String, Object> pack = s.find("packages", "packageId", r.get("packageId"));
            item.put("packages", row("packageName", pack == null ? "" : pack.get("packageName")));
            Object spreads = s.json(r.get("fiendsHelpSpreads"));
            if (spreads != null) {
                item.put("fiendsHelpSpreads", spreads);
            } else {
                item.putIfAbsent("fiendsHelpSpreads", Collections.emptyList());
            }
            a.put("message", "保存成功");
            return item.get("id");
        });
        s.route(delete, (r, a) -> {
            delete(s, table, r.get(idKey), r.get("busUserId"));
            a.put("message", "删除成功");
            return null;
        });
    }
}
