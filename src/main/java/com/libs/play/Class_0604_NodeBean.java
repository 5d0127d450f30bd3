/*
 * Holds the description of one device node as a plain bean: name, login, unique id, channel and
 * stream numbers, connection mode, node type, address and port. The three create* methods each
 * fill the bean for one kind of node by fixing conn_mode and node_type and blanking the fields
 * that mode doesn't use, while create(Class_0604_PlayNode) copies every value from an existing
 * play node instead. None of the create methods touch vendor_id or only_umid, so those keep their
 * defaults unless their setters are called. The private NODE_TYPE_* and CONN_MODE_* constants
 * supply the codes the create methods write.
 */
package com.libs.play;

/**
 * 设备节点实体类
 */
public class Class_0604_NodeBean {
    /*** 节点ID **/
    private String node_id;

    /**
     * None of the three create* methods set this, so it stays 0 unless create(Class_0604_PlayNode)
     * or setId_type writes it.
     */
    private int id_type; //标识节点node_id在创建时由服务器生成还是app传入，如果是客户端生成此值应为0

    private String node_name; //节点名称

    private String dev_user; //节点用户名

    private String dev_passwd; //节点用户密码

    private String dev_umid; //节点的唯一标识，由厂商提供

    private int dev_ch_num; //节点的通道总数

    private int dev_ch_no; //节点的通道号

    private int dev_stream_no; //节点的码流id

    private int conn_mode; //节点的连接方式

    /**
     * The three create* methods set this to an empty string rather than null; only
     * create(Class_0604_PlayNode) or the setter can give it a real parent.
     */
    private String parent_node_id; //节点的父节点ID

    /**
     * Holds one of the NODE_TYPE_* codes below: createAddNodeBeanP2P and createAddNodeBeanIP write
     * 1 and createCameraNodeBeanP2P writes 2, while 0 can only arrive through
     * create(Class_0604_PlayNode) or setNode_type.
     */
    private int node_type; //节点的属性

    private final int NODE_TYPE_DIR = 0; //目录

    private final int NODE_TYPE_DEV = 1; //设备

    private final int NODE_TYPE_CAMERA = 2; //摄像机

    /**
     * Starts at 1009, and no create method changes it; only setVendor_id does.
     */
    private int vendor_id = 1009; //厂商ID

    /**
     * Starts at 0, and only setOnly_umid changes it.
     */
    private int only_umid = 0; //表示设备umid只能添加一次

    private final int CONN_MODE_STREAM = 1; //节点流连接方式

    private final int CONN_MODE_CLOUD_MEDIA = 3; //节点云存流连接方式

    /**
     * Unlike the private codes above, these two are static and public, so other classes can
     * compare conn_mode against them; together the codes run IP 0, stream 1, P2P 2, cloud media 3.
     */
    public static final int CONN_MODE_IP = 0; //节点IP直连 方式

    public static final int CONN_MODE_P2P = 2; //节点点对点（IPC）连接方式

    private final int STREAM_TYPE_MAIN = 0; //节点主码流方式

    private final int STREAM_TYPE_SUB = 1; //节点子码流方式

    /**
     * Used only by IP nodes; both P2P create methods set it to an empty string and dev_port to 0.
     */
    private String dev_addr; //设备地址

    private int dev_port; //设备端口

    /*** 创建P2P设备的ExtNode */
    public void createAddNodeBeanP2P(String node_name, String dev_user, String dev_passwd, String dev_umid, int dev_ch_num, int dev_ch_no, int dev_stream_no) {
        // Fills the bean as a P2P device, with conn_mode 2 and node_type 1. The device is named by
        // dev_umid, so address, port and parent are blanked.
        this.node_name = node_name;
        this.dev_user = dev_user;
        this.dev_passwd = dev_passwd;
        this.dev_umid = dev_umid;
        this.dev_ch_num = dev_ch_num;
        this.dev_ch_no = dev_ch_no;
        this.dev_stream_no = dev_stream_no;
        this.conn_mode = CONN_MODE_P2P;
        this.node_type = NODE_TYPE_DEV;
        this.dev_addr = "";
        this.dev_port = 0;
        this.parent_node_id = "";
    }

    /*** 创建IPC设备的ExtNode */
    public void createCameraNodeBeanP2P(String node_name, String dev_user, String dev_passwd, String dev_umid, int dev_ch_num, int dev_ch_no, int dev_stream_no) {
        // Same as createAddNodeBeanP2P except that node_type becomes 2 (camera) instead of 1.
        this.node_name = node_name;
        this.dev_user = dev_user;
        this.dev_passwd = dev_passwd;
        this.dev_umid = dev_umid;
        this.dev_ch_num = dev_ch_num;
        this.dev_ch_no = dev_ch_no;
        this.dev_stream_no = dev_stream_no;
        this.conn_mode = CONN_MODE_P2P;
        this.node_type = NODE_TYPE_CAMERA;
        this.dev_addr = "";
        this.dev_port = 0;
        this.parent_node_id = "";
    }

    /*** 创建IP设备时使用 */
    public void createAddNodeBeanIP(String node_name, String dev_user, String dev_passwd, int dev_ch_num, int dev_ch_no, int dev_stream_no, String dev_addr, int dev_port) {
        // Fills the bean as an IP device, with conn_mode 0 and node_type 1. Here the address and
        // port come from the arguments and dev_umid is blanked, the reverse of the P2P builders.
        this.node_name = node_name;
        this.dev_user = dev_user;
        this.dev_passwd = dev_passwd;
        this.dev_umid = "";
        this.dev_ch_num = dev_ch_num;
        this.dev_ch_no = dev_ch_no;
        this.dev_stream_no = dev_stream_no;
        this.conn_mode = CONN_MODE_IP;
        this.node_type = NODE_TYPE_DEV;
        this.dev_addr = dev_addr;
        this.dev_port = dev_port;
        this.parent_node_id = "";
    }

    /**
     * Copies every descriptive field from the play node, including node_id and id_type, which the
     * other create methods never set. The play node's getIp and getPort feed dev_addr and
     * dev_port. No defaults are applied, so nulls from the play node are stored as they are.
     */
    public void create(Class_0604_PlayNode playNode) {
        this.node_id = playNode.getNodeId();
        this.id_type = playNode.getIdType();
        this.node_name = playNode.getName();
        this.dev_user = playNode.getDev_user();
        this.dev_passwd = playNode.getDev_passaword();
        this.dev_umid = playNode.getUmid();
        this.dev_ch_num = playNode.getDev_ch_num();
        this.dev_ch_no = playNode.getDev_ch_no();
        this.dev_stream_no = playNode.getDev_stream_no();
        this.conn_mode = playNode.getConnMode();
        this.dev_addr = playNode.getIp();
        this.dev_port = playNode.getPort();
        this.node_type = playNode.getNode_type();
        this.parent_node_id = playNode.getParentId();
    }

    public int getId_type() {
        return id_type;
    }

    public void setId_type(int id_type) {
        this.id_type = id_type;
    }

    public String getNode_name() {
        return node_name;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }

    public String getParent_node_id() {
        return parent_node_id;
    }

    public void setParent_node_id(String parent_node_id) {
        this.parent_node_id = parent_node_id;
    }

    public int getNode_type() {
        return node_type;
    }

    public void setNode_type(int node_type) {
        this.node_type = node_type;
    }

    public int getConn_mode() {
        return conn_mode;
    }

    public void setConn_mode(int conn_mode) {
        this.conn_mode = conn_mode;
    }

    public int getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(int vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getDev_umid() {
        return dev_umid;
    }

    public void setDev_umid(String dev_umid) {
        this.dev_umid = dev_umid;
    }

    public String getDev_addr() {
        return dev_addr;
    }

    public void setDev_addr(String dev_addr) {
        this.dev_addr = dev_addr;
    }

    public int getDev_port() {
        return dev_port;
    }

    public void setDev_port(int dev_port) {
        this.dev_port = dev_port;
    }

    public String getDev_user() {
        return dev_user;
    }

    public void setDev_user(String dev_user) {
        this.dev_user = dev_user;
    }

    public String getDev_passwd() {
        return dev_passwd;
    }

    public void setDev_passwd(String dev_passwd) {
        this.dev_passwd = dev_passwd;
    }

    public int getDev_ch_num() {
        return dev_ch_num;
    }

    public void setDev_ch_num(int dev_ch_num) {
        this.dev_ch_num = dev_ch_num;
    }

    public int getDev_ch_no() {
        return dev_ch_no;
    }

    public void setDev_ch_no(int dev_ch_no) {
        this.dev_ch_no = dev_ch_no;
    }

    public int getDev_stream_no() {
        return dev_stream_no;
    }

    public void setDev_stream_no(int dev_stream_no) {
        this.dev_stream_no = dev_stream_no;
    }

    public int getOnly_umid() {
        return only_umid;
    }

    public void setOnly_umid(int only_umid) {
        this.only_umid = only_umid;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    @Override
    public String toString() {
        // Lists every non-constant field, vendor_id and only_umid included, in a single line.
        return "NodeBean{" +
                "node_id='" + node_id + '\'' +
                ", id_type=" + id_type +
                ", node_name='" + node_name + '\'' +
                ", dev_user='" + dev_user + '\'' +
                ", dev_passwd='" + dev_passwd + '\'' +
                ", dev_umid='" + dev_umid + '\'' +
                ", dev_ch_num=" + dev_ch_num +
                ", dev_ch_no=" + dev_ch_no +
                ", dev_stream_no=" + dev_stream_no +
                ", conn_mode=" + conn_mode +
                ", parent_node_id='" + parent_node_id + '\'' +
                ", node_type=" + node_type +
                ", vendor_id=" + vendor_id +
                ", dev_addr='" + dev_addr + '\'' +
                ", dev_port=" + dev_port +
                ", only_umid=" + only_umid +
                '}';
    }
}
