/*
 * Carries one portfolio row used in collection management: a key object pk plus account, customer
 * and balance data such as product codes, branch, identification, contact details, dates, amounts,
 * instalment counts, interest values and closing status. Only pk decides identity: equals and
 * hashCode delegate to TcollectionmanagementportfolioKey, and cloneMe gives each copy its own key
 * clone while sharing every other value. Each setter stores its argument as given, with no copy,
 * range test or cross-field rule. toString builds its text by reflection, and the upper-case
 * constants give the table and column names.
 */
package com.torravio.hb.persistence.acco;

import com.torravio.common.TransportBean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Date;

/**
 * Información relativa al portafolio de las cuentas de un cliente relacionado con gestión de cobranzas
 */
public class Tcollectionmanagementportfolio implements Serializable, TransportBean, Cloneable {
    /**
     * Declared static, so toString prints it too, as TABLE_NAME=TCARTERAGESTIONCOBRANZAS; the
     * string differs from the one the person classes use.
     */
    public static final String TABLE_NAME="TCARTERAGESTIONCOBRANZAS";

    /**
     * Last hashCode result; every call recomputes and overwrites it, so it never serves as a
     * cache. toString skips it by exact name, so renaming it would expose it in the output.
     */
    private int hashValue=0;

    /**
     * Also skipped by name in toString; changing its value makes streams written with the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID=1L;

    /**
     * Sole basis of equality and hashing. It stays null after the no-argument constructor, and
     * then equals returns false for every argument, hashCode falls back to Object's identity hash
     * and cloneMe throws NullPointerException.
     */
    private TcollectionmanagementportfolioKey pk;

    /**
     * Fecha contable del sistema en el que se carga el portafolio
     */
    private Date fcontable;

    /**
     * Subsistema de la cuenta
     */
    private String csubsistema;

    /**
     * Grupo producto de la cuenta
     */
    private String cgrupoproducto;

    /**
     * Producto de la cuenta
     */
    private String cproducto;

    /**
     * Tipo de préstamo
     */
    private String ctipoprestamo;

    /**
     * Identificador de sucursal de la cuenta
     */
    private Integer csucursal;

    /**
     * Oficial de cuenta
     */
    private String cusuario_oficialcuenta;

    /**
     * Nombre legal del cliente
     */
    private String nombrelegal;

    /**
     * Número de socio
     */
    private String numerosocio;

    /**
     * Identificador de persona
     */
    private Integer cpersona;

    /**
     * Tipo de identificación de la persona
     */
    private String ctipoidentificacion;

    /**
     * Número de identificación
     */
    private String identificacion;

    /**
     * Fecha de nacimiento del cliente
     */
    private Date fnacimiento;

    /**
     * Genero del cliente
     */
    private String genero;

    /**
     * Dirección domicilio del cliente
     */
    private String direccion;

    /**
     * Número de teléfono del cliente
     */
    private String telefono;

    /**
     * Provincia a la que pertenece la dirección del cliente
     */
    private String nombreprovincia;

    /**
     * Ciudad a la que pertenece la dirección del cliente
     */
    private String nombreciudad;

    /**
     * Fecha de apertura de la cuenta
     */
    private Date fapertura;

    /**
     * Fecha de desembolso del crédito
     */
    private Date fdesembolso;

    /**
     * Fecha de vencimiento de la cuenta
     */
    private Date fvencimiento;

    /**
     * Monto total del crédito si es el caso
     */
    private BigDecimal montooriginal;

    /**
     * Interés pactado si es el caso
     */
    private BigDecimal tasainteres;

    /**
     * Plazo de la operación
     */
    private Integer plazo;

    /**
     * Estatus interno de la cuenta
     */
    private String cestatuscuenta;

    /**
     * Calificación a la que pertenece la operación
     */
    private String calificacionbanco;

    /**
     * Condición operativa de la operación
     */
    private String ccondicionoperativa;

    /**
     * Monto del capital vencido
     */
    private BigDecimal capitalvencido;

    /**
     * Días mora de la cuenta
     */
    private Integer diasvencido;

    /**
     * Capital a diferir (reducido)
     */
    private BigDecimal capitalreducido;

    /**
     * Capital que no genera interes
     */
    private BigDecimal capitalnogenerainteres;

    /**
     * Número de cuotas por vencer
     */
    private Integer cuotasporvencer;

    /**
     * Número de cuotas vencidas
     */
    private Integer cuotasvencidas;

    /**
     * Monto vigente
     */
    private BigDecimal capitalvigente;

    /**
     * Fecha del próximo pago
     */
    private Date fproximopago;

    /**
     * Fecha del último pago
     */
    private Date fultimopago;

    /**
     * Cuenta de débito del cliente (en caso de existir)
     */
    private String ccuenta_debito;

    /**
     * Ejecutivo de cobranzas donde se registran las gestiones
     */
    private String cgestorcobranzas;

    /**
     * Identificador de oficina
     */
    private Integer coficina;

    /**
     * Valor de los intereses
     */
    private BigDecimal valorintereses;

    /**
     * Valor de los intereses de mora
     */
    private BigDecimal valorinteresmora;

    /**
     * Otros valores de la cuenta
     */
    private BigDecimal otrosvalores;

    /**
     * Indica si un registro está cerrado o no
     */
    private String cerrado;

    /**
     * Fecha de cierre de un registro
     */
    private Date fcierre;

    /**
     * Fecha de vigencia del portafolio
     */
    private Date fvigencia;

    /**
     * Monto recaudado
     */
    private BigDecimal montorecaudado;

    /**
     * Column names, one per non-key field in field order, each the upper-case form of the field
     * name, so CUSUARIO_OFICIALCUENTA matches cusuario_oficialcuenta. As declared fields they also
     * appear in toString, e.g. FCONTABLE=FCONTABLE;.
     */
    public final static String FCONTABLE="FCONTABLE";

    public final static String CSUBSISTEMA="CSUBSISTEMA";

    public final static String CGRUPOPRODUCTO="CGRUPOPRODUCTO";

    public final static String CPRODUCTO="CPRODUCTO";

    public final static String CTIPOPRESTAMO="CTIPOPRESTAMO";

    public final static String CSUCURSAL="CSUCURSAL";

    public final static String CUSUARIO_OFICIALCUENTA="CUSUARIO_OFICIALCUENTA";

    public final static String NOMBRELEGAL="NOMBRELEGAL";

    public final static String NUMEROSOCIO="NUMEROSOCIO";

    /**
     * cpersona is an ordinary column here rather than part of pk, so two rows for the same person
     * with different keys are unequal, and rows with equal keys are equal whatever their cpersona.
     */
    public final static String CPERSONA="CPERSONA";

    public final static String CTIPOIDENTIFICACION="CTIPOIDENTIFICACION";

    public final static String IDENTIFICACION="IDENTIFICACION";

    public final static String FNACIMIENTO="FNACIMIENTO";

    public final static String GENERO="GENERO";

    public final static String DIRECCION="DIRECCION";

    public final static String TELEFONO="TELEFONO";

    public final static String NOMBREPROVINCIA="NOMBREPROVINCIA";

    public final static String NOMBRECIUDAD="NOMBRECIUDAD";

    public final static String FAPERTURA="FAPERTURA";

    public final static String FDESEMBOLSO="FDESEMBOLSO";

    public final static String FVENCIMIENTO="FVENCIMIENTO";

    public final static String MONTOORIGINAL="MONTOORIGINAL";

    public final static String TASAINTERES="TASAINTERES";

    public final static String PLAZO="PLAZO";

    public final static String CESTATUSCUENTA="CESTATUSCUENTA";

    public final static String CALIFICACIONBANCO="CALIFICACIONBANCO";

    public final static String CCONDICIONOPERATIVA="CCONDICIONOPERATIVA";

    public final static String CAPITALVENCIDO="CAPITALVENCIDO";

    public final static String DIASVENCIDO="DIASVENCIDO";

    public final static String CAPITALREDUCIDO="CAPITALREDUCIDO";

    public final static String CAPITALNOGENERAINTERES="CAPITALNOGENERAINTERES";

    public final static String CUOTASPORVENCER="CUOTASPORVENCER";

    public final static String CUOTASVENCIDAS="CUOTASVENCIDAS";

    public final static String CAPITALVIGENTE="CAPITALVIGENTE";

    public final static String FPROXIMOPAGO="FPROXIMOPAGO";

    public final static String FULTIMOPAGO="FULTIMOPAGO";

    public final static String CCUENTA_DEBITO="CCUENTA_DEBITO";

    /**
     * Same string as Tcollectionmanagementperson.CGESTORCOBRANZAS; the person row carries a field
     * of the same name, and nothing here keeps the two in step.
     */
    public final static String CGESTORCOBRANZAS="CGESTORCOBRANZAS";

    public final static String COFICINA="COFICINA";

    public final static String VALORINTERESES="VALORINTERESES";

    public final static String VALORINTERESMORA="VALORINTERESMORA";

    public final static String OTROSVALORES="OTROSVALORES";

    /**
     * cerrado is a free String and fcierre a separate Date; no code in this class ties one to the
     * other, so setting either leaves the other unchanged.
     */
    public final static String CERRADO="CERRADO";

    public final static String FCIERRE="FCIERRE";

    public final static String FVIGENCIA="FVIGENCIA";

    public final static String MONTORECAUDADO="MONTORECAUDADO";

    /**
     * Leaves every field null, the key included; createInstance is the variant that supplies an
     * empty key.
     */
    public Tcollectionmanagementportfolio() {}

    /**
     * Sets only the key; all account, customer and amount fields stay null until their setters
     * run.
     */
    public Tcollectionmanagementportfolio(TcollectionmanagementportfolioKey pPk) {
        pk=pPk;
    }

    public TcollectionmanagementportfolioKey getPk() {
        return pk;
    }

    /**
     * Replacing the key changes equals and hashCode results, so a row held in a HashSet or used as
     * a HashMap key must be removed before this call and re-added after it, or later lookups miss
     * it.
     */
    public void setPk(TcollectionmanagementportfolioKey pPk) {
        pk=pPk;
    }

    public Date getFcontable() {
        return fcontable;
    }

    /**
     * Stores the caller's java.sql.Date itself; Date is mutable, so a later setTime on that object
     * changes this row too. The other date setters behave the same way.
     */
    public void setFcontable(Date pFcontable) {
        fcontable=pFcontable;
    }

    public String getCsubsistema() {
        return csubsistema;
    }

    public void setCsubsistema(String pCsubsistema) {
        csubsistema=pCsubsistema;
    }

    public String getCgrupoproducto() {
        return cgrupoproducto;
    }

    public void setCgrupoproducto(String pCgrupoproducto) {
        cgrupoproducto=pCgrupoproducto;
    }

    public String getCproducto() {
        return cproducto;
    }

    public void setCproducto(String pCproducto) {
        cproducto=pCproducto;
    }

    public String getCtipoprestamo() {
        return ctipoprestamo;
    }

    public void setCtipoprestamo(String pCtipoprestamo) {
        ctipoprestamo=pCtipoprestamo;
    }

    public Integer getCsucursal() {
        return csucursal;
    }

    public void setCsucursal(Integer pCsucursal) {
        csucursal=pCsucursal;
    }

    public String getCusuario_oficialcuenta() {
        return cusuario_oficialcuenta;
    }

    public void setCusuario_oficialcuenta(String pCusuario_oficialcuenta) {
        cusuario_oficialcuenta=pCusuario_oficialcuenta;
    }

    public String getNombrelegal() {
        return nombrelegal;
    }

    public void setNombrelegal(String pNombrelegal) {
        nombrelegal=pNombrelegal;
    }

    public String getNumerosocio() {
        return numerosocio;
    }

    public void setNumerosocio(String pNumerosocio) {
        numerosocio=pNumerosocio;
    }

    public Integer getCpersona() {
        return cpersona;
    }

    public void setCpersona(Integer pCpersona) {
        cpersona=pCpersona;
    }

    public String getCtipoidentificacion() {
        return ctipoidentificacion;
    }

    public void setCtipoidentificacion(String pCtipoidentificacion) {
        ctipoidentificacion=pCtipoidentificacion;
    }

    public String getIdentificacion() {
        return identificacion;
    }

    /**
     * identificacion is kept as a String, so leading zeros survive, and its pairing with
     * ctipoidentificacion is not checked here.
     */
    public void setIdentificacion(String pIdentificacion) {
        identificacion=pIdentificacion;
    }

    public Date getFnacimiento() {
        return fnacimiento;
    }

    public void setFnacimiento(Date pFnacimiento) {
        fnacimiento=pFnacimiento;
    }

    public String getGenero() {
        return genero;
    }

    public void setGenero(String pGenero) {
        genero=pGenero;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String pDireccion) {
        direccion=pDireccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String pTelefono) {
        telefono=pTelefono;
    }

    public String getNombreprovincia() {
        return nombreprovincia;
    }

    public void setNombreprovincia(String pNombreprovincia) {
        nombreprovincia=pNombreprovincia;
    }

    public String getNombreciudad() {
        return nombreciudad;
    }

    public void setNombreciudad(String pNombreciudad) {
        nombreciudad=pNombreciudad;
    }

    public Date getFapertura() {
        return fapertura;
    }

    public void setFapertura(Date pFapertura) {
        fapertura=pFapertura;
    }

    public Date getFdesembolso() {
        return fdesembolso;
    }

    public void setFdesembolso(Date pFdesembolso) {
        fdesembolso=pFdesembolso;
    }

    public Date getFvencimiento() {
        return fvencimiento;
    }

    public void setFvencimiento(Date pFvencimiento) {
        fvencimiento=pFvencimiento;
    }

    public BigDecimal getMontooriginal() {
        return montooriginal;
    }

    /**
     * BigDecimal values are kept exactly as passed, scale included, so 1000 and 1000.00 stay
     * distinct representations; no sign or rounding rule is applied here or in the other amount
     * setters.
     */
    public void setMontooriginal(BigDecimal pMontooriginal) {
        montooriginal=pMontooriginal;
    }

    public BigDecimal getTasainteres() {
        return tasainteres;
    }

    public void setTasainteres(BigDecimal pTasainteres) {
        tasainteres=pTasainteres;
    }

    public Integer getPlazo() {
        return plazo;
    }

    /**
     * Integer counts such as plazo may be null; auto-unboxing a null result into an int throws
     * NullPointerException, so callers doing arithmetic must check first.
     */
    public void setPlazo(Integer pPlazo) {
        plazo=pPlazo;
    }

    public String getCestatuscuenta() {
        return cestatuscuenta;
    }

    public void setCestatuscuenta(String pCestatuscuenta) {
        cestatuscuenta=pCestatuscuenta;
    }

    public String getCalificacionbanco() {
        return calificacionbanco;
    }

    public void setCalificacionbanco(String pCalificacionbanco) {
        calificacionbanco=pCalificacionbanco;
    }

    public String getCcondicionoperativa() {
        return ccondicionoperativa;
    }

    public void setCcondicionoperativa(String pCcondicionoperativa) {
        ccondicionoperativa=pCcondicionoperativa;
    }

    public BigDecimal getCapitalvencido() {
        return capitalvencido;
    }

    /**
     * capitalvencido, capitalreducido, capitalvigente and the other amounts are stored
     * independently; nothing here derives one from another or checks that they add up.
     */
    public void setCapitalvencido(BigDecimal pCapitalvencido) {
        capitalvencido=pCapitalvencido;
    }

    public Integer getDiasvencido() {
        return diasvencido;
    }

    public void setDiasvencido(Integer pDiasvencido) {
        diasvencido=pDiasvencido;
    }

    public BigDecimal getCapitalreducido() {
        return capitalreducido;
    }

    public void setCapitalreducido(BigDecimal pCapitalreducido) {
        capitalreducido=pCapitalreducido;
    }

    public BigDecimal getCapitalnogenerainteres() {
        return capitalnogenerainteres;
    }

    public void setCapitalnogenerainteres(BigDecimal pCapitalnogenerainteres) {
        capitalnogenerainteres=pCapitalnogenerainteres;
    }

    public Integer getCuotasporvencer() {
        return cuotasporvencer;
    }

    public void setCuotasporvencer(Integer pCuotasporvencer) {
        cuotasporvencer=pCuotasporvencer;
    }

    public Integer getCuotasvencidas() {
        return cuotasvencidas;
    }

    /**
     * cuotasvencidas and cuotasporvencer are independent counts; nothing here checks that they are
     * non-negative or that they agree with diasvencido.
     */
    public void setCuotasvencidas(Integer pCuotasvencidas) {
        cuotasvencidas=pCuotasvencidas;
    }

    public BigDecimal getCapitalvigente() {
        return capitalvigente;
    }

    public void setCapitalvigente(BigDecimal pCapitalvigente) {
        capitalvigente=pCapitalvigente;
    }

    public Date getFproximopago() {
        return fproximopago;
    }

    public void setFproximopago(Date pFproximopago) {
        fproximopago=pFproximopago;
    }

    public Date getFultimopago() {
        return fultimopago;
    }

    public void setFultimopago(Date pFultimopago) {
        fultimopago=pFultimopago;
    }

    public String getCcuenta_debito() {
        return ccuenta_debito;
    }

    public void setCcuenta_debito(String pCcuenta_debito) {
        ccuenta_debito=pCcuenta_debito;
    }

    public String getCgestorcobranzas() {
        return cgestorcobranzas;
    }

    public void setCgestorcobranzas(String pCgestorcobranzas) {
        cgestorcobranzas=pCgestorcobranzas;
    }

    public Integer getCoficina() {
        return coficina;
    }

    public void setCoficina(Integer pCoficina) {
        coficina=pCoficina;
    }

    public BigDecimal getValorintereses() {
        return valorintereses;
    }

    public void setValorintereses(BigDecimal pValorintereses) {
        valorintereses=pValorintereses;
    }

    /**
     * Interest and late-interest amounts are held apart from the capital figures; no total is
     * computed in this class.
     */
    public BigDecimal getValorinteresmora() {
        return valorinteresmora;
    }

    public void setValorinteresmora(BigDecimal pValorinteresmora) {
        valorinteresmora=pValorinteresmora;
    }

    public BigDecimal getOtrosvalores() {
        return otrosvalores;
    }

    public void setOtrosvalores(BigDecimal pOtrosvalores) {
        otrosvalores=pOtrosvalores;
    }

    public String getCerrado() {
        return cerrado;
    }

    public void setCerrado(String pCerrado) {
        cerrado=pCerrado;
    }

    public Date getFcierre() {
        return fcierre;
    }

    public void setFcierre(Date pFcierre) {
        fcierre=pFcierre;
    }

    public Date getFvigencia() {
        return fvigencia;
    }

    /**
     * fvigencia, fcontable and fvencimiento are separate dates; nothing here compares or orders
     * them.
     */
    public void setFvigencia(Date pFvigencia) {
        fvigencia=pFvigencia;
    }

    public BigDecimal getMontorecaudado() {
        return montorecaudado;
    }

    public void setMontorecaudado(BigDecimal pMontorecaudado) {
        montorecaudado=pMontorecaudado;
    }

    /**
     * Equal exactly when both keys are non-null and TcollectionmanagementportfolioKey.equals
     * holds; balances, dates and status are ignored, so a reloaded row with changed amounts still
     * equals the old copy.
     */
    public boolean equals(Object rhs) {
        if (rhs==null)
            return false;
        if (!(rhs instanceof Tcollectionmanagementportfolio))
            return false;
        Tcollectionmanagementportfolio that=(Tcollectionmanagementportfolio)rhs;
        if (this.getPk()!=null&&that.getPk()!=null) {
            return (this.getPk().equals(that.getPk()));
        } else return false;
    }

    /**
     * Follows the key's hash so equal rows hash alike. With a null key it uses Object.hashCode, an
     * identity hash, which agrees with equals because such a row equals nothing.
     */
    public int hashCode() {
            int result=17;
            if (this.getPk()==null) result=super.hashCode();
            else
                result=this.getPk().hashCode();
            this.hashValue=result;
        return this.hashValue;
    }

    /**
     * Appends name=value; for each declared field, static constants included, skipping only
     * hashValue and serialVersionUID; pk prints through the key's toString. Fields whose read
     * throws are dropped silently, and Object.toString is used only if nothing at all was
     * appended. The output includes the customer identification, address and phone fields.
     */
    public String toString() {
        Field[] fs=this.getClass().getDeclaredFields();
        String data="";
        for (Field f : fs)
            try {
                String name=f.getName();
                if (name.compareTo("hashValue")!=0&&name.compareTo("serialVersionUID")!=0) {
                    data+=name+"="+f.get(this)+";";
                }
            } catch (Exception e) {
            }
        if (data.compareTo("")==0) data=super.toString();
        return data;
    }

    /**
     * Returns a row with an empty key object instead of null, so callers can fill key parts
     * through getPk() and use equals without a null key.
     */
    public Object createInstance() throws Exception {
        Tcollectionmanagementportfolio instance=new Tcollectionmanagementportfolio();
        instance.setPk(new TcollectionmanagementportfolioKey());
        return instance;
    }

    /**
     * Object.clone copies each field by reference; the key alone is replaced by its own clone, so
     * changing the copy's key leaves the original's identity intact, while the Date fields remain
     * shared mutable objects.
     */
    public Object cloneMe() throws Exception {
        Tcollectionmanagementportfolio p=(Tcollectionmanagementportfolio)this.clone();
        p.setPk((TcollectionmanagementportfolioKey)this.pk.cloneMe());
        return p;
    }
}
