/*
 * Builds an argument list for an operating-system command, runs it and returns what it printed.
 * Text passed to setCmd is split on whitespace into tokens, and the token in progress is held in
 * cmd_sb until whitespace or exec closes it. Each setCmd call appends to the same list, so calls
 * add up. exec starts the process and reads standard output on the calling thread while a second
 * thread reads standard error. It then returns the two joined together.
 */
package com.velberia.commons.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 本类用于执行系统命令行指令，并且返回命令行执行过程的输出信息<br>
 * 执行命令需要满足两个条件：1、执行命令的用户必须有权限，因为命令执行会生成新的进程，而进程的创建涉及到操作系统的权限问题，所以请确认执行本类命令的用户是否有足够权限；<br>
 * 2、命令的参数切记要考虑转义的问题。 
 *
 */
public class CommandLine {
     /**
      * Holds the token being built; cmd_pending records whether it holds anything, because a
      * template argument can be an empty string and still count as an argument.
      */
     private StringBuilder cmd_sb;
     private List<String> cmd_list;
     private boolean cmd_pending;
     public CommandLine() {
          this.cmd_sb = new StringBuilder();
          this.cmd_list = new ArrayList<String>();
          this.cmd_pending = false;
     }

     /**
      * Closes the current token only if something was added, so runs of whitespace never produce
      * empty arguments.
      */
     private void endToken() {
          if(cmd_pending) {
               cmd_list.add(cmd_sb.toString());
               cmd_sb.setLength(0);
               cmd_pending = false;
          }
     }

     private void appendText(String text) {
          for(int i = 0; i < text.length(); i++) {
               char c = text.charAt(i);
               // Space, tab, newline, carriage return and form feed separate tokens; there is no
               // quoting, so quoted text containing spaces is still split.
               if(" \t\n\r\f".indexOf(c) > -1) {
                    endToken();
               } else {
                    cmd_sb.append(c);
                    cmd_pending = true;
               }
          }
     }
     /**
      * 整体设定指令，使用独占式命令设定者
      * @param cmd 要执行的命令
      */
     public void setCmd(String cmd) {
          if(cmd != null) {
               appendText(cmd);
          }
     }
     /**
      * 使用模板参数方式设定命令
      * @param cmd 命令模板，参数部分被?号占位
      * @param args 命令参数
      */
     public void setCmd(String cmd, Object ... args) {
          // Arguments replace the ? placeholders in order and are added whole, without whitespace
          // splitting. Example: "ls ? -l" with "my dir" gives ["ls", "my dir", "-l"].
          String[] cmdList = cmd.split("\\?");
          int i = 0;
          // Stops at whichever runs out first, the arguments or the text segments; the second loop
          // then adds any remaining text.
          for(; i < args.length && i < cmdList.length; i++) {
               appendText(cmdList[i]);
               cmd_sb.append(String.valueOf(args[i]));
               cmd_pending = true;
          }
          for(; i < cmdList.length; i++) {
               appendText(cmdList[i]);
          }
          cmdList = null;
     }
     
     /**
      * Reads the whole stream as text in the platform default charset, 1024 characters at a time,
      * then closes it.
      */
     private String readStream(InputStream is) throws IOException {
          StringBuffer sb = new StringBuffer();
          InputStreamReader isr = new InputStreamReader(is);
          BufferedReader br = new BufferedReader(isr);
          char[] bufferChar;
          int bufferLen = 1024;
          int readLen = 0;
          bufferChar = new char[bufferLen];

          while ((readLen = br.read(bufferChar, 0, bufferLen)) != -1) {
               sb.append(bufferChar, 0, readLen);
          }
          bufferChar = null;
          br.close();
          br = null;
          isr.close();
          isr = null;
          String out = sb.toString();
          sb = null;
          return out;
     }
     /**
      * 执行指令列表,并返回执行结果
      * @return 执行指令返回的结果
      * @throws IOException IO异常
      * @throws InterruptedException 中断异常
      */
     public String exec() throws IOException, InterruptedException {
          // Works on a copy so the pending token is included without being closed; the same
          // command can be run again.
          List<String> cmdArray = new ArrayList<String>(cmd_list);
          if(cmd_pending) {
               cmdArray.add(cmd_sb.toString());
          }
          Process process = Runtime.getRuntime().exec(cmdArray.toArray(new String[cmdArray.size()]));
          // 错误输出在另一个线程里读, 以免子进程写满错误管道而阻塞
          final InputStream errStream = process.getErrorStream();
          FutureTask<String> errReader = new FutureTask<String>(new Callable<String>() {
               public String call() throws IOException {
                    return readStream(errStream);
               }
          });
          new Thread(errReader).start();
          String out = readStream(process.getInputStream());
          String err;
          try {
               // Blocks until the error reader reaches end of stream; an IOException thrown there
               // is rethrown unwrapped.
               err = errReader.get();
          } catch (ExecutionException e) {
               throw (IOException) e.getCause();
          }
          // Any error output is appended after a newline, so the caller gets one combined string.
          if (err.length() > 0) {
               out = out + '\n' + err;
          }
          // Runs only after both streams have ended; the exit code is not returned or checked.
          process.waitFor();
          process.destroy();
          process = null;
          return out;
     }
     
     
     /**
      * 本类的测试主程序，本程序仅支持执行无参数的命令行，如需要带参数的命令，请使用双引号包裹命令内容。
      * @param args 命令行参数
      */
     public static void main(String[] args) {
          // Acts only when given exactly one argument, which is split on whitespace like
          // setCmd(String).
          if(args.length == 1) {
               CommandLine cmdL = new CommandLine();
               cmdL.setCmd(args[0]);
               try {
                    System.out.print(cmdL.exec());
               } catch (IOException e) {
                    e.printStackTrace();
               } catch (InterruptedException e) {
                    e.printStackTrace();
               }
               cmdL = null;
          }
     }
     

}
