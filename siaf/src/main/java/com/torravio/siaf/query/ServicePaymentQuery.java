/*
 * Answers list-of-values lookups at three levels: company groups, the companies of a group, and
 * the services of a company. execute picks the level by which request table is present in the
 * Detail, reads that table's key criterion and hands off to one of three query methods. Each query
 * method takes the shared auxiliary Hibernate session, binds the table's criteria into a native
 * SQL LIKE query, clears the table's records and pages the scrolled rows back into it through
 * ScrollToPage. On any failure the auxiliary session is closed before the exception is rethrown.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.dtoutils.ScrollToPage;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class ServicePaymentQuery extends QueryCommand {
	
    /**
     * Groups come from F3800 rows with DIGIDE=8 and a non-blank CODTAB, filtered on code, short
     * and long description by the three LIKE parameters, with each output trimmed and cast to
     * VARCHAR.
     */
    private static final String SQL_COMPANY_GROUP  =  
    " SELECT Varchar(TRIM(CODTAB)) , " +	//0
    "Varchar(TRIM(DESCOR)), Varchar(TRIM(DESLAR)) "	+
    " FROM F3800 where DIGIDE=8 AND CODTAB<>'  ' and CODTAB like :codigo "	+
    "and DESCOR like :nombre and DESLAR like :deslar ";
    
    //	Devuelve las empresas que tienen servicios web
    private static final String SQL_COMPANY  =
        " SELECT Varchar(TRIM(cliente.codcli)) COD_CLIENTE, " +
        "Varchar(TRIM(cliente.nombcl)) NOMBRE_CLIENTE, " +
        " Varchar(TRIM(cliente.nroruc)) RUC, " +
        "Varchar(TRIM(cliente.direcp)) DIRECCION " +
        " FROM f3801 representante, f5101 cliente " +
        " WHERE representante.codgrp =:grupo " +
        " AND representante.codcli = cliente.codcli " +
        " AND cliente.codcli in ( SELECT distinct servicio.codcli" +
        " from f3802 servicio WHERE servicio.CHAWEB = 1 ) " +
        " AND cliente.codcli like :codigo " +
        "and cliente.nombcl like :nombre " +
        "and cliente.nroruc like :ruc " +
        "and cliente.direcp like :direccion ";

    //	Devuelve los servicios web de una empresa
    private static final String SQL_SERVICE  =
		" SELECT Varchar(TRIM(servicio.desser)) DESCRIPCION, " +
		" Varchar(TRIM(servicio.desdsp)) TIPO_USUARIO," +
        " Varchar(TRIM(servicio.numdig)) NUM_DIGITOS, " +
        " '00'||RTRIM(SERVICIO.CODCLI) INDIBD," +
        " TRIM(SERVICIO.CODSER) AS CODSER " +
        " FROM f3802 servicio " +
        " WHERE CHAWEB = 1 " +
        " AND CODCLI =:codcli " +
        " and servicio.desser like :descripcion " +
        "and servicio.desdsp like :tipousuario " +
        "and servicio.numdig like :numdigitos " +
        " and RTRIM(char(SERVICIO.INDIBD))||'00'||RTRIM(SERVICIO.CODCLI)||RTRIM(SERVICIO.CODSER) like :indibd " +
        " and TRIM(SERVICIO.CODSER) like :codser ";
    
    //	 parte principal del comando
    public Detail execute (Detail detail) throws Exception
    {
        // The table names are tested in a fixed order and only the first one found is served, so a
        // Detail carrying both TGRUPOEMPRESA and TEMPRESA gets only the group list.
        try {
        	String cCodCli=null;
	        String cGrupo=null;
	        
        	Table table =detail.findTableByName("TGRUPOEMPRESA");
        	if (table!=null ) {
        		obtenGrupoEmpresas(detail);
        	} else {

		        table =detail.findTableByName("TEMPRESA");
		        if (table!=null ) {
		           // A TEMPRESA table without a GRUPO criterion returns the Detail unchanged, and
		           // so does TSERVICIO without CCODCLI.
		           Criterion crGrupo=table.findCriterionByName("GRUPO");
		           if(crGrupo!=null ) {
		           	  cGrupo=(String)crGrupo.getValue();
		           	  obtenEmpresas(detail,cGrupo);
		           }
		        } else {
			       
			       	table =detail.findTableByName("TSERVICIO");
                    if (table!=null ) {
                        Criterion crCodCli=table.findCriterionByName("CCODCLI");
                        if (crCodCli!=null ) {
                            cCodCli=(String)crCodCli.getValue();
						
                            obtenServicios(detail,cCodCli);
                        }			    
			       }
                }
            }
        }
        catch (Exception e)
        {
            // Closing here also covers failures raised before any query method runs, such as a
            // criterion value that is not a String and fails the cast.
            Helper.closeAuxiliarSession();
            throw e;
        }
        return detail;
    }

    
	//	Devuelve el grupo de empresas
    public Detail obtenGrupoEmpresas(Detail detail) throws Exception {

        try {
            // The session is Helper's shared auxiliary session rather than one opened here, and
            // this method closes it only on failure.
            Session s = Helper.getAuxiliarSession();

            SQLQuery sql = s.createSQLQuery(SQL_COMPANY_GROUP);

            // The target table is found by alias, not by the TGRUPOEMPRESA name that execute
            // tested.
            Table table = detail.findTableByAlias("lovGrupoEmpresa");
            table.clearRecords();

            Criterion crCodigo=table.findCriterionByName("CODIGO");
            String codigo =(String)crCodigo.getValue();
            // Criterion values go straight into LIKE, so partial matches need the '%' wildcards in
            // the value itself; none are added here.
            if (codigo!=null ) {
                sql.setString("codigo",codigo);
            }
            Criterion crNombre=table.findCriterionByName("NOMBRE");
            String nombre =(String)crNombre.getValue();
            if (nombre!=null ) {
                sql.setString("nombre",nombre);
            }
            Criterion crDeslar=table.findCriterionByName("DESLAR");
            String deslar =(String)crDeslar.getValue();
            if (deslar!=null ) {
                sql.setString("deslar",deslar);
            }
            
            ScrollableResults sr = sql.scroll();

            // Column names follow the SELECT's output order, so result position 0 lands in CODIGO,
            // 1 in NOMBRE and 2 in DESLAR.
            String[] pColumns = { "CODIGO", "NOMBRE","DESLAR" };

            if (table != null) {
                // ScrollToPage is built only for its effect of copying the scrolled rows into the
                // table; the instance is not kept.
                new ScrollToPage(sr, table, pColumns);
            }
            return detail;
        }
        catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw e;
        }
    }

    //	Devuelve las empresas que tienen servicios web
    public Detail obtenEmpresas(Detail detail ,String grupo) throws Exception {

        try {
            Session s = Helper.getAuxiliarSession();

            // Only customers linked to the group through F3801 and having at least one F3802 row
            // with CHAWEB = 1 are returned.
            SQLQuery sql = s.createSQLQuery(SQL_COMPANY);

            Table table = detail.findTableByAlias("lovEmpresa");
            table.clearRecords();

            // Unlike the group lookup, all four filters are bound whether or not the criterion
            // holds a value.
            sql.setString("grupo",grupo);

            Criterion crCodigo=table.findCriterionByName("CODIGO");
            String codigo =(String)crCodigo.getValue();
            sql.setString("codigo",codigo);
            
            Criterion crNombre=table.findCriterionByName("NOMBRE");
            String nombre =(String)crNombre.getValue();
            sql.setString("nombre",nombre);
            
            Criterion crRuc=table.findCriterionByName("RUC");
            String ruc =(String)crRuc.getValue();
            sql.setString("ruc",ruc);

            Criterion crDireccion=table.findCriterionByName("DIRECCION");
            String direccion =(String)crDireccion.getValue();
            sql.setString("direccion",direccion);

            
            ScrollableResults sr = sql.scroll();

            String[] pColumns = { "CODIGO", "NOMBRE","RUC","DIRECCION" };

            if (table != null) {
                new ScrollToPage(sr, table, pColumns);
            }
            return detail;
        }
        catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw e;
        }
    }

    
	/**
	 * Lists one customer's F3802 rows with CHAWEB = 1, narrowed by five LIKE criteria taken from
	 * the lovServicio table.
	 */
	public Detail obtenServicios(Detail detail ,String codcli) throws Exception {

        try {

            Session s = Helper.getAuxiliarSession();

            SQLQuery sql = s.createSQLQuery(SQL_SERVICE);

            Table table = detail.findTableByAlias("lovServicio");
            table.clearRecords();

            // CODCLI is bound as a number, so the customer code string from the TSERVICIO
            // criterion is converted to Long with BeanManager first.
            sql.setLong("codcli",BeanManager.convertObject(codcli,Long.class));

            Criterion crDescripcion=table.findCriterionByName("DESCRIPCION");
            String descripcion =(String)crDescripcion.getValue();
            sql.setString("descripcion",descripcion);
            
            Criterion crTipoUsuario=table.findCriterionByName("TIPO_USUARIO");
            String tipousuario =(String)crTipoUsuario.getValue();
            sql.setString("tipousuario",tipousuario);

            Criterion crNumdigitos=table.findCriterionByName("NUM_DIGITOS");
            String numdigitos =(String)crNumdigitos.getValue();
            sql.setString("numdigitos",numdigitos);

            // The indibd pattern is matched against INDIBD followed by '00', the trimmed customer
            // code and the service code, while the INDIBD column returned is only '00' plus the
            // customer code.
            Criterion crIndibd=table.findCriterionByName("INDIBD");
            String indibd =(String)crIndibd.getValue();
            sql.setString("indibd",indibd);

            Criterion crCodser=table.findCriterionByName("CODSER");
            String codser =(String)crCodser.getValue();
            sql.setString("codser",codser);

            
            
            ScrollableResults sr = sql.scroll();

            // Five names in the SELECT's order, ending with the trimmed service code.
            String[] pColumns = { "DESCRIPCION", "TIPO_USUARIO","NUM_DIGITOS", "INDIBD","CODSER" };

            if (table != null) {
                new ScrollToPage(sr, table, pColumns);
            }
            return detail;
        }
        catch (Exception e) {
            Helper.closeAuxiliarSession();
            throw e;
        }
    }

    
    
}
