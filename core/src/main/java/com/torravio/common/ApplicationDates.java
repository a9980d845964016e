package com.torravio.common;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Fechas de la aplicacion: la de caducidad de los registros vigentes (FHASTA)
 * y la fecha y hora de la base de datos.
 */
public final class ApplicationDates {

    /**
     * FHASTA value that marks a record as current; expiring a record replaces it with the database
     * time.
     */
    public static final Timestamp DEFAULT_EXPIRY_TIMESTAMP = Timestamp.valueOf("2999-12-31 00:00:00");

    public static final Date DEFAULT_EXPIRY_DATE = Date.valueOf("2999-12-31");

    private static final ApplicationDates INSTANCE = new ApplicationDates();

    private ApplicationDates() {
    }

    public static ApplicationDates getInstance() {
        return INSTANCE;
    }

    public static Timestamp getDefaultExpiryTimestamp() {
        return DEFAULT_EXPIRY_TIMESTAMP;
    }

    public static Date getDefaultExpiryDate() {
        return DEFAULT_EXPIRY_DATE;
    }

    public Timestamp getDataBaseTimestamp() {
        return (Timestamp) Helper.createSQLQuery("SELECT CAST(CURRENT_TIMESTAMP AS TIMESTAMP)").uniqueResult();
    }

    public Date getDataBaseDate() {
        // Drops the time of day from the database timestamp, as seen in the JVM default time zone.
        return Date.valueOf(this.getDataBaseTimestamp().toLocalDateTime().toLocalDate());
    }
}
