/*
 * Base lifecycle for components. init keeps the attribute set for getComponentAttribute, start and
 * stop set a running flag that detect reports, and destroy only returns true. Subclasses need to
 * supply only execute.
 */
package com.mideren.channel.component;

import com.mideren.channel.component.attribute.ComponentAttribute;

public abstract class AbstractComponent implements IComponent {
		
		private ComponentAttribute param;

		private boolean start;
		
		private String componentName;

		@Override
		public boolean init(ComponentAttribute param) {
				this.param = param;
				return true;
		}
		
		public ComponentAttribute getComponentAttribute(){
				return param;
		}

		@Override
		public boolean start() {
				this.start = true;
				return this.start;
		}

		@Override
		public boolean stop() {
				this.start = false;
				return this.start;
		}
		
		/**
		 * Returns the flag last set by start or stop, which is false until start has run.
		 */
		public boolean detect(){
				return this.start;
		}
		
		public boolean destroy(){
				//释放资源, 关闭连接等
				return true;
		}

		@Override
		public String getComponentName() {
			return this.componentName;
		}

		@Override
		public void setComponentName(String componentName) {
			this.componentName = componentName;
		}

}
