-- 元数据库表, 启动时执行
CREATE TABLE IF NOT EXISTS db_type (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(50) NOT NULL COMMENT '类型名称',
    driver VARCHAR(200) NOT NULL COMMENT '驱动类'
) DEFAULT CHARSET = utf8mb4 COMMENT '数据库类型';

INSERT IGNORE INTO db_type (id, name, driver) VALUES (1, 'MySQL', 'com.mysql.cj.jdbc.Driver');

CREATE TABLE IF NOT EXISTS data_source (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100) NOT NULL COMMENT '数据源名称',
    type VARCHAR(50) COMMENT '数据库类型',
    driver VARCHAR(200) COMMENT '驱动类',
    url VARCHAR(500) COMMENT '连接地址',
    username VARCHAR(100) COMMENT '用户名',
    password VARCHAR(100) COMMENT '密码',
    status TINYINT NOT NULL DEFAULT 1 COMMENT '1 正常, 0 已删除',
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4 COMMENT '数据源';

CREATE TABLE IF NOT EXISTS data_set_info (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100) COMMENT '数据集名称',
    data_source_id INT COMMENT '数据源id',
    table_name VARCHAR(100) COMMENT '表名',
    status TINYINT NOT NULL DEFAULT 1 COMMENT '1 正常, 0 已删除',
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4 COMMENT '数据集';

CREATE TABLE IF NOT EXISTS report_info (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(200) COMMENT '报表名称',
    ordercode VARCHAR(100) COMMENT '排序码',
    content LONGTEXT COMMENT '报表设计器的设计内容',
    status TINYINT NOT NULL DEFAULT 1 COMMENT '1 正常, 0 已删除',
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4 COMMENT '报表';

CREATE TABLE IF NOT EXISTS report_table_info (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    report_id INT NOT NULL COMMENT '报表id',
    table_info TEXT COMMENT '表信息 JSON',
    status TINYINT NOT NULL DEFAULT 1 COMMENT '1 当前, 0 已失效',
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4 COMMENT '报表绑定的表信息';

CREATE TABLE IF NOT EXISTS upload_record (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    report_id INT COMMENT '报表id',
    upload_key VARCHAR(100) COMMENT '上传控件标识',
    file_name VARCHAR(300) COMMENT '保存的文件名',
    file_org_name VARCHAR(300) COMMENT '原始文件名',
    file_path VARCHAR(500) COMMENT '文件路径',
    data_id VARCHAR(50) COMMENT '使用该附件的数据记录id',
    status TINYINT NOT NULL DEFAULT 0 COMMENT '1 使用中, 0 未使用',
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4 COMMENT '附件上传记录';

CREATE TABLE IF NOT EXISTS insert_record (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    report_id INT COMMENT '报表id',
    data_id VARCHAR(50) COMMENT '数据记录id',
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4 COMMENT '填报记录';
