/*
 * Computes a monthly average free exchange rate and adds it to the detail as TIPO_CAMBIO_LIBRE.
 * obtenTipoCambioLibre picks the month before today as the target, together with the month before
 * that, and runs the query. calculateFreeExchangeRate weights each daily rate by the number of
 * days it stays in force, and obtenDiasMes supplies the divisor. Errors are wrapped in
 * TorravioException twice, once in obtenTipoCambioLibre and again in execute.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.processor.query.QueryCommand;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * Calculo del tipo de cambio libre.
 */

public class FreeExchangeRateQuery extends QueryCommand {

	/**
	 * The first branch keeps only the latest-day row of the earlier month. The final ORDER BY
	 * sorts the whole union, so that row comes first, followed by the target month's rows by
	 * ascending day.
	 */
	private static final String SQL_EXCHANGE_RATE = " SELECT * FROM ( " +
        " select DIATC, MESTC, TICAVP, TICACP, AÑOTC from F91101 WHERE MESTC = :MESANTERIOR AND AÑOTC = :AÑOANTERIOR " +
        " ORDER BY AÑOTC, MESTC, DIATC DESC FETCH FIRST 1 ROWS ONLY"+
        " ) TEMP " +
        " UNION " +
        " select DIATC, MESTC, TICAVP, TICACP, AÑOTC from F91101 " +
        " where MESTC = :MESACTUAL AND AÑOTC = :AÑOACTUAL ORDER BY AÑOTC, MESTC, DIATC ";

    /**
     * Realiza el cálculo del tipo de cambio libre a partir de la fecha de
     * sistema
     * 
     * @see com.torravio.processor.query.QueryCommand#execute(com.torravio.dto.management.Detail)
     */
    public Detail execute(Detail detail) throws Exception {

        try {
            obtenTipoCambioLibre(detail);

            return detail;

        } catch (Exception e) {
            throw new TorravioException("<*>", "ERROR EN CALCULO TIPO CAMBIO LIBRE", e, new Object[] {});
        }
    }

    /**
     * Starts from 28, 29 or 30 and raises the 31-day months; month 2 of a leap year gives 29, and
     * month 4 gives 30.
     */
    public Integer obtenDiasMes(int mes, int anio) {
        int cantidaddias = obtenDiasBisiesto(mes, anio);
        if (mes == 1 || mes == 3 || mes == 5 || mes == 7 || mes == 8 || mes == 10 || mes == 12) {
            cantidaddias = 31;
        }
        return cantidaddias;
    }

    public Integer obtenDiasBisiesto(int mes, int anio) {
        GregorianCalendar calendar = new GregorianCalendar();

        if (mes == 2) {
            if (calendar.isLeapYear(anio)) {
                return 29;
            } else {
                return 28;
            }
        } else {
            return 30;
        }
    }

    public Detail obtenTipoCambioLibre(Detail detail) throws Exception {

        try {

            Session s = Helper.getAuxiliarSession();

            GregorianCalendar calendar = new GregorianCalendar();

            // El mes de Calendar es base 0, por lo que se usa como el mes anterior en base 1
            int mes = calendar.get(Calendar.MONTH);
            int anio = calendar.get(Calendar.YEAR);
            // In June, MONTH is 5, so the target is May (5) and the earlier month is April (4),
            // both in the same year.
            int mesAnterior = mes - 1;
            int anioAnterior = anio;

            // In January, MONTH is 0, so the target becomes December of last year and the earlier
            // month November of last year.
            if (mes == 0) {
                anio--;
                anioAnterior--;
                mesAnterior = 11;
                mes = 12;
            }

            // In February the target is January, so only the earlier month rolls back, to December
            // of the previous year.
            if (mes == 1) {
                anioAnterior--;
                mesAnterior = 12;
            }

            SQLQuery sql = s.createSQLQuery(SQL_EXCHANGE_RATE);

            sql.setInteger("AÑOANTERIOR", anioAnterior);
            sql.setInteger("MESANTERIOR", mesAnterior);
            sql.setInteger("AÑOACTUAL", anio);
            sql.setInteger("MESACTUAL", mes);

            ScrollableResults sr = sql.scroll();

            detail.addField(new Field("TIPO_CAMBIO_LIBRE", calculateFreeExchangeRate(sr, mes, anio)));

            return detail;
        } catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw new TorravioException("<*>", "ERROR EN CALCULO TIPO CAMBIO LIBRE", e, new Object[] {});
        }
    }

    private BigDecimal calculateFreeExchangeRate(ScrollableResults sr, int mes, int anio) throws Exception {
        BigDecimal sumaTC = new BigDecimal(0);
        // The first row is the earlier month's last quote; its column at index 2 covers the target
        // month's days before its first quote.
        sr.next();
        Object[] obj = sr.get();
        BigDecimal tc_mes_ant = BeanManager.convertObject(obj[2], BigDecimal.class);
        Integer primerDiaMes = 1;
        Integer ultimoDiaSumado = 0;
        boolean validaPrimerDiaMes = true;
        BigDecimal ultimoTCSumado = new BigDecimal(0);

        while (sr.next()) {
            obj = sr.get();
            Integer diatc = BeanManager.convertObject(obj[0], Integer.class);
            BigDecimal tc = BeanManager.convertObject(obj[2], BigDecimal.class);

            // Applies only to the month's first row: if it falls on day 3, days 1 and 2 take the
            // earlier month's rate.
            if (validaPrimerDiaMes) {
                if (diatc.intValue() > primerDiaMes.intValue()) {
                    sumaTC = sumaTC.add(tc_mes_ant.multiply(new BigDecimal(diatc.intValue() - primerDiaMes.intValue())));
                    ultimoDiaSumado = diatc;
                }
                validaPrimerDiaMes = false;
            }
            // Days missing between two quotes carry the last rate; day 5 after day 3 adds the
            // day-3 rate once, for day 4.
            if (diatc.intValue() - ultimoDiaSumado.intValue() > 1) {
                sumaTC = sumaTC.add((ultimoTCSumado.multiply(new BigDecimal(diatc.intValue() - ultimoDiaSumado.intValue() - 1))));
            }

            sumaTC = sumaTC.add(tc);
            ultimoDiaSumado = diatc;
            ultimoTCSumado = tc;
        }

        int cantidaddias = obtenDiasMes(mes, anio);

        // Days after the last quote carry its rate up to month end. In a 30-day month with an
        // earlier-month rate of 9, day 3 at 10 and day 5 at 12, the sum is 18+10+10+12+300=350,
        // and 350/30 gives 11.66667. If the target month has no rows, the result is 0.
        if (cantidaddias > ultimoDiaSumado.intValue()) {
            sumaTC = sumaTC.add((ultimoTCSumado.multiply(new BigDecimal(cantidaddias - ultimoDiaSumado.intValue()))));
        }

        BigDecimal cantidadDias = new BigDecimal(cantidaddias * 1.0);
        return sumaTC.divide(cantidadDias, 5, BigDecimal.ROUND_HALF_DOWN);

    }

}
