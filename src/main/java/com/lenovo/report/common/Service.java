package com.lenovo.report.common;

import java.util.List;

import org.apache.ibatis.exceptions.TooManyResultsException;

/**
 * 通用 Service 接口
 *
 */
public interface Service<T> {

    void save(T entity);//持久化

    void save(List<T> entities);//批量持久化

    void deleteById(Integer id);//通过主鍵刪除

    void deleteByIds(String ids);//批量刪除 eg：ids -> “1,2,3,4”

    void update(T entity);//更新

    T findById(Integer id);//通过ID查找

    @SuppressWarnings("rawtypes")
    T findBy(String fieldName, Object value) throws TooManyResultsException; //通过Field名稱和值 查找 eg:findBy("username","jack")

    @SuppressWarnings("rawtypes")
    List<T> findByIds(String ids); //通过多个ID查找//eg：ids -> “1,2,3,4”
}
