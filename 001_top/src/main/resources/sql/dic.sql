CREATE TABLE IF NOT EXISTS tre_c_dict (
    dict_id     BIGINT       NOT NULL COMMENT '字典id',
    dict_name   VARCHAR(100) NULL COMMENT '字典名称',
    dict_type   VARCHAR(100) NOT NULL COMMENT '字典类型',
    status      VARCHAR(16)  NULL COMMENT '状态 ENABLED/DISABLED',
    build_in    VARCHAR(16)  NULL COMMENT '内建 YES/NO',
    dict_module VARCHAR(100) NULL DEFAULT '默认' COMMENT '所属模块',
    remark      VARCHAR(500) NULL COMMENT '备注',
    create_time DATETIME     NULL COMMENT '创建时间',
    update_time DATETIME     NULL COMMENT '更新时间',
    create_by   VARCHAR(64)  NULL COMMENT '创建者',
    update_by   VARCHAR(64)  NULL COMMENT '更新者',
    PRIMARY KEY (dict_id)
) DEFAULT CHARSET = utf8mb4 COMMENT = '字典';

CREATE TABLE IF NOT EXISTS tre_c_dict_data (
    dict_data_id BIGINT       NOT NULL COMMENT '字典值id',
    dict_sort    INT          NULL COMMENT '排序',
    dict_label   VARCHAR(100) NULL COMMENT '标签',
    dict_value   VARCHAR(100) NULL COMMENT '值',
    dict_type    VARCHAR(100) NOT NULL COMMENT '字典类型',
    css_class    VARCHAR(100) NULL COMMENT '样式',
    list_class   VARCHAR(100) NULL COMMENT '列表样式',
    build_in     VARCHAR(16)  NULL COMMENT '内建 YES/NO',
    status       VARCHAR(16)  NULL COMMENT '状态 ENABLED/DISABLED',
    parent_id    BIGINT       NULL COMMENT '父id',
    remark       VARCHAR(500) NULL COMMENT '备注',
    create_time  DATETIME     NULL COMMENT '创建时间',
    update_time  DATETIME     NULL COMMENT '更新时间',
    create_by    VARCHAR(64)  NULL COMMENT '创建者',
    update_by    VARCHAR(64)  NULL COMMENT '更新者',
    PRIMARY KEY (dict_data_id),
    KEY idx_dict_data_type (dict_type)
) DEFAULT CHARSET = utf8mb4 COMMENT = '字典数据';
