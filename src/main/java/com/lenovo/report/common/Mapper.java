/*
 * Generic CRUD contract for one entity type T: save, update, delete by id, and lookups by id or by
 * a parameter map.
 */
package com.lenovo.report.common;

import java.util.List;
import java.util.Map;

public interface Mapper<T> {

  public void save(T bizobject) ;

  public void update(T bizobject);

  public void delete(long bizobjectId);

  public List<T> findAll(Map<String,String> params);

  public T selectOne(long id);

  T selectOne(Map<String, Object> params);

  List<T> findByParams(Map<String,Object> params);
}
