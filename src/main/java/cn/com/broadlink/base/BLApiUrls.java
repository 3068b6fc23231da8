/*
 * Builds every cloud endpoint URL by joining one shared server address with a fixed path under
 * /appfront/v1/. The address is read each time a method is called rather than captured. As a
 * result, setServer affects all later calls, even after the facades are initialised, which lets a
 * test point them at another port and back. Neither class can be instantiated.
 */
package cn.com.broadlink.base;

/**
 * 云端接口地址。服务器地址是一项设置，由 {@link #setServer} 给出。
 */
public final class BLApiUrls {
    /** 服务器地址，例如 http://localhost:8090 */
    private static String server;

    private BLApiUrls() {
    }

    /**
     * 设置服务器地址
     *
     * @param address 服务器地址，不以 / 结尾
     */
    public static void setServer(String address) {
        server = address;
    }

    /**
     * APP 前端接口
     */
    public static final class APPFront {
        private APPFront() {
        }

        /** 添加联动 */
        public static String URL_ADD_LINKAGE() {
            // Before setServer the field is null, and Java string concatenation then yields
            // null/appfront/v1/linkage/add.
            return server + "/appfront/v1/linkage/add";
        }

        /** 删除联动 */
        public static String URL_DEL_LINKAGE() {
            return server + "/appfront/v1/linkage/delete";
        }

        /** 查询联动 */
        public static String URL_QUERY_LINKAGE() {
            return server + "/appfront/v1/linkage/query";
        }

        /** 打开联动 */
        public static String URL_UPSET_LINKAGE_TRIGGER() {
            return server + "/appfront/v1/linkage/upsettrigger";
        }

        /** 关闭联动 */
        public static String URL_DEL_LINKAGE_TRIGGER() {
            return server + "/appfront/v1/linkage/deltrigger";
        }

        /** 添加云定时 */
        public static String URL_ADD_CLOUD_TIMER() {
            return server + "/appfront/v1/timer/add";
        }

        /** 删除云定时 */
        public static String URL_DEL_CLOUD_TIMER() {
            return server + "/appfront/v1/timer/delete";
        }

        /** 修改云定时 */
        public static String URL_MODIFY_CLOUD_TIMER() {
            return server + "/appfront/v1/timer/modify";
        }

        /** 查询云定时 */
        public static String URL_QUERY_CLOUD_TIMER() {
            return server + "/appfront/v1/timer/query";
        }

        /** 添加场景 */
        public static String URL_ADD_SCENE() {
            return server + "/appfront/v1/scene/add";
        }

        /** 删除场景 */
        public static String URL_DEL_SCENE() {
            return server + "/appfront/v1/scene/delete";
        }

        /** 修改场景 */
        public static String URL_MODIFY_SCENE() {
            return server + "/appfront/v1/scene/modify";
        }

        /** 移动场景 */
        public static String URL_MOVE_SCENE_BASE() {
            return server + "/appfront/v1/scene/move";
        }

        /** 控制场景 */
        public static String URL_CONTROL_SCENE() {
            return server + "/appfront/v1/scene/control";
        }

        /** 撤销场景 */
        public static String URL_CANCEL_SCENE() {
            return server + "/appfront/v1/scene/cancel";
        }

        /** 场景执行历史 */
        public static String URL_QUERY_SCENE_HISTORY() {
            return server + "/appfront/v1/scene/history";
        }

        /** 场景详情 */
        public static String URL_QUERY_SCENE_DETAIL() {
            // Of these paths, StubCloudServer reads only scene/detail with a JSON array body; all
            // the others take a JSON object.
            return server + "/appfront/v1/scene/detail";
        }

        /** 正在执行的场景 */
        public static String URL_QUERY_SCENE_CURRENT() {
            return server + "/appfront/v1/scene/current";
        }
    }
}
