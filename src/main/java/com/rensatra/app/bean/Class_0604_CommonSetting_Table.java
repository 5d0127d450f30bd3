/*
 * Maps Class_0604_CommonSetting to and from the `Class_0604_CommonSetting` SQLite table for
 * DBFlow. The static Property fields name the five columns and back both getProperty and
 * ALL_COLUMN_PROPERTIES. On write, bindToInsertValues or bindToInsertStatement places the fields
 * in the same column order as the INSERT from getCompiledStatementQuery, storing each boolean as 1
 * or 0. On read, loadFromCursor reverses this by column name. Rows are matched by id alone through
 * getPrimaryConditionClause, which exists also uses.
 */
package com.rensatra.app.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Description : 设置公共属性
 */
public final class Class_0604_CommonSetting_Table extends ModelAdapter<Class_0604_CommonSetting> {
  public static final Property<String> id = new Property<String>(Class_0604_CommonSetting.class, "id");

  public static final Property<Boolean> playDefaultAudio = new Property<Boolean>(Class_0604_CommonSetting.class, "playDefaultAudio");

  public static final Property<Boolean> playblackDefaultAudio = new Property<Boolean>(Class_0604_CommonSetting.class, "playblackDefaultAudio");

  public static final Property<Boolean> alarmVibration = new Property<Boolean>(Class_0604_CommonSetting.class, "alarmVibration");

  public static final Property<Boolean> alarmBell = new Property<Boolean>(Class_0604_CommonSetting.class, "alarmBell");

  /**
   * Order here, in the INSERT text and in the bind indexes is the same: id, playDefaultAudio,
   * playblackDefaultAudio, alarmVibration, alarmBell.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,playDefaultAudio,playblackDefaultAudio,alarmVibration,alarmBell};

  /**
   * The holder argument is not used; only the database definition is passed to the superclass.
   */
  public Class_0604_CommonSetting_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Class_0604_CommonSetting> getModelClass() {
    return Class_0604_CommonSetting.class;
  }

  @Override
  public final Property getProperty(String name) {
    // The name is quoted before the switch, so both id and `id` reach the same case; any name that
    // is not one of the five columns throws.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`playDefaultAudio`": {
        return playDefaultAudio;
      }
      case "`playblackDefaultAudio`": {
        return playblackDefaultAudio;
      }
      case "`alarmVibration`": {
        return alarmVibration;
      }
      case "`alarmBell`": {
        return alarmBell;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Class_0604_CommonSetting newInstance() {
    return new Class_0604_CommonSetting();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Class_0604_CommonSetting model) {
    String modelId;
    modelId = model.getId();
    // A null id is put as null, so nothing here stops the key column from receiving null.
    values.put("`id`", modelId != null ? modelId : null);
    // Each flag becomes 1 or 0 to fit its INTEGER column.
    values.put("`playDefaultAudio`", model.isPlayDefaultAudio() ? 1 : 0);
    values.put("`playblackDefaultAudio`", model.isPlayblackDefaultAudio() ? 1 : 0);
    values.put("`alarmVibration`", model.isAlarmVibration() ? 1 : 0);
    values.put("`alarmBell`", model.isAlarmBell() ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Class_0604_CommonSetting model,
      int start) {
    String modelId;
    modelId = model.getId();
    if (modelId != null) {
      // Placeholders are 1-based and shifted by start; with start 0, id binds to slot 1 and
      // alarmBell to slot 5, matching the five ? marks.
      statement.bindString(start + 1, modelId);
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.isPlayDefaultAudio() ? 1L : 0L);
    statement.bindLong(start + 3, model.isPlayblackDefaultAudio() ? 1L : 0L);
    statement.bindLong(start + 4, model.isAlarmVibration() ? 1L : 0L);
    statement.bindLong(start + 5, model.isAlarmBell() ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Class_0604_CommonSetting model) {
    // Binds from offset 0, which fills exactly the slots of the compiled INSERT.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Class_0604_CommonSetting model) {
    int index;
    String value;

    // Columns are looked up by their unquoted names. A missing column (-1) or an SQL NULL resets
    // the field rather than keeping the model's earlier value.
    index = cursor.getColumnIndex("id");
    if (index != -1 && !cursor.isNull(index)) {
      value = cursor.getString(index);
      model.setId(value);
    } else {
      model.setId(null);
    }
    index = cursor.getColumnIndex("playDefaultAudio");
    if (index != -1 && !cursor.isNull(index)) {
      // Only a stored 1 reads as true; 0, 2 or any other number reads as false.
      model.setPlayDefaultAudio(cursor.getInt(index) == 1);
    } else {
      model.setPlayDefaultAudio(false);
    }
    index = cursor.getColumnIndex("playblackDefaultAudio");
    if (index != -1 && !cursor.isNull(index)) {
      model.setPlayblackDefaultAudio(cursor.getInt(index) == 1);
    } else {
      model.setPlayblackDefaultAudio(false);
    }
    index = cursor.getColumnIndex("alarmVibration");
    if (index != -1 && !cursor.isNull(index)) {
      model.setAlarmVibration(cursor.getInt(index) == 1);
    } else {
      model.setAlarmVibration(false);
    }
    index = cursor.getColumnIndex("alarmBell");
    if (index != -1 && !cursor.isNull(index)) {
      model.setAlarmBell(cursor.getInt(index) == 1);
    } else {
      model.setAlarmBell(false);
    }
  }

  @Override
  public final boolean exists(Class_0604_CommonSetting model, DatabaseWrapper wrapper) {
    // Runs a count query filtered by the id clause and reports whether it finds a matching row.
    return SQLite.selectCountOf()
    .from(Class_0604_CommonSetting.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Class_0604_CommonSetting model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id forms the key, so two models with equal ids address the same row.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Class_0604_CommonSetting`(`id`,`playDefaultAudio`,`playblackDefaultAudio`,`alarmVibration`,`alarmBell`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Because id is the PRIMARY KEY, a second insert with an equal id conflicts. IF NOT EXISTS
    // leaves an existing table untouched.
    return "CREATE TABLE IF NOT EXISTS `Class_0604_CommonSetting`(`id` TEXT,`playDefaultAudio` INTEGER,`playblackDefaultAudio` INTEGER,`alarmVibration` INTEGER,`alarmBell` INTEGER, PRIMARY KEY(`id`));";
  }

  @Override
  public final String getTableName() {
    // Returned already wrapped in backticks, so it can be placed directly into SQL.
    return "`Class_0604_CommonSetting`";
  }
}
