package com.e.entity.community;

/**
 * 一页帖子数据 (c=thread&a=threadShow 的 value), 字段同 ThreadData; ThreadData 把各页合并起来。
 */
public class Value extends ThreadData {
}
